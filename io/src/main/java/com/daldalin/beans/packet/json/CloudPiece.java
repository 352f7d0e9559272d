package com.daldalin.beans.packet.json;

/**
 * One piece of a file: its index, its byte offset and its length.
 */
public class CloudPiece {

	private int piecePart;
	private int pieceStart;
	private int pieceSize;

	public CloudPiece(int piecePart, int pieceStart, int pieceSize) {
		this.piecePart = piecePart;
		this.pieceStart = pieceStart;
		this.pieceSize = pieceSize;
	}

	public int getPiecePart() {
		return piecePart;
	}

	public int getPieceStart() {
		return pieceStart;
	}

	public int getPieceSize() {
		return pieceSize;
	}

}
