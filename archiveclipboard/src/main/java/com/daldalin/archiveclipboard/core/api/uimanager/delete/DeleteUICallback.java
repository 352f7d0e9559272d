/*
 * Deletes contents. First the unmarked ones are flagged cancelled and waiting with zeroed
 * progress, and SWTChanged fires for each. execute sends one CloudDelete holding the cloud files
 * of those that have a file id, then removes every selected content from its archive. On success
 * the removed contents get SWTDispose. On failure they get error, waiting is cleared, progress is
 * zeroed and SWTChanged fires.
 */
package com.daldalin.archiveclipboard.core.api.uimanager.delete;

import com.daldalin.archiveclipboard.core.interfaces.DefaultNotifier;
import com.daldalin.archiveclipboard.core.ui.threads.UICallback;
import com.daldalin.archivesystem.content.ArchiveContent;
import com.daldalin.archivesystem.content.ArchiveProperty;
import com.daldalin.beans.packet.json.CloudDelete;
import com.daldalin.beans.packet.json.CloudFile;
import com.daldalin.io.APIInterface;

import java.util.ArrayList;
import java.util.List;

public class DeleteUICallback extends UICallback<List<ArchiveContent>>{

    private List<ArchiveContent> input;
    private APIInterface api;
    
    public DeleteUICallback(APIInterface api,List<ArchiveContent> input) {
        super("DeleteUICallback");
        this.input = input;
        this.api = api;
    }

    @Override
    protected List<ArchiveContent> getDataFromSWT() {
        List<ArchiveContent> remainingTree = new ArrayList<ArchiveContent>();
        for (ArchiveContent content:this.input) {
            // Marked contents are left untouched and are not deleted.
            if (content.getProperty().getMarked()==false) {
            	// Cancel comes first so controllers still attached to this content ignore further
            	// transfer notifications.
            	content.setCancel(true);
        		content.setWaiting(true);
				content.setProgressFilePieces(0);
				content.setProgressFilePiece(0);
	            content.notifyListener(DefaultNotifier.SWTChanged, content);
	            remainingTree.add(content);
            }
        }
        return remainingTree;
    }

    @Override
    protected List<ArchiveContent> execute(List<ArchiveContent> remainingTree) throws Throwable {
        List<ArchiveContent> removedTree = new ArrayList<ArchiveContent>();
        List<CloudFile> deleteList = new ArrayList<CloudFile>();
       	// Every selected content goes to removedTree but only uploaded ones go to deleteList:
       	// three contents, one without a file id, give three removals and two remote deletes.
       	fillDeleteList(remainingTree,removedTree,deleteList);
        
        CloudDelete delete = new CloudDelete();
        delete.setFiles(deleteList);
    	// If this call throws, the loop below never runs, so no content leaves its archive.
    	this.api.delete(delete);
    	
        for (ArchiveContent content:removedTree) {
            //remove from archive tree
            content.getArchive().remove(content);
        }
        return removedTree;
    }
    
    @Override
    protected void setDataIntoSWT(List<ArchiveContent> removedTree, Throwable e) {
        if (e==null) {
            for (ArchiveContent content:removedTree) {
                content.notifyListener(DefaultNotifier.SWTDispose, content);
            }
        } else {
            for (ArchiveContent content:removedTree) {
            	// The finally fires SWTChanged for each content even if a setter throws.
            	try {
            		content.setError(true);
            		content.setWaiting(false);
            		content.setProgressFilePieces(0);
            		content.setProgressFilePiece(0);
            	} catch (Throwable e2){
            		content.setError(true);
            	} finally {
            		content.notifyListener(DefaultNotifier.SWTChanged, content);
            	}
            }
        }
    }
    
    private void fillDeleteList(List<ArchiveContent> remainingTree,List<ArchiveContent> removedTree,List<CloudFile> deleteList) throws Throwable {
    	for (ArchiveContent content:remainingTree) {
            ArchiveProperty property = content.getProperty();
            // A stored file id is the test for uploaded; contents without one are only removed
            // locally.
            boolean isUploaded = property.getFileId()!=null;
            CloudFile cloudfile = property.getCloudFile();
            removedTree.add(content);
        	if (isUploaded)
                deleteList.add(cloudfile);
        }
    }
}
