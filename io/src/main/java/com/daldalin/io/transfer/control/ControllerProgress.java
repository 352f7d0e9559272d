package com.daldalin.io.transfer.control;

/**
 * The piece a transfer just finished.
 */
public final class ControllerProgress {

	private final long filePieces;
	private final int piecePart;
	private final int pieceStart;
	private final long pieceSize;

	public ControllerProgress(long filePieces, int piecePart, int pieceStart, long pieceSize) {
		this.filePieces = filePieces;
		this.piecePart = piecePart;
		this.pieceStart = pieceStart;
		this.pieceSize = pieceSize;
	}

	/**
	 * @return number of pieces of the file
	 */
	public long getFilePieces() {
		return filePieces;
	}

	/**
	 * @return 0-based index of the piece
	 */
	public int getPiecePart() {
		return piecePart;
	}

	/**
	 * @return byte offset of the piece in the file
	 */
	public int getPieceStart() {
		return pieceStart;
	}

	/**
	 * @return byte length of the piece
	 */
	public long getPieceSize() {
		return pieceSize;
	}

}
