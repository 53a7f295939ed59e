/*
 * Removes every stored download record in one group from the database, deleting each record's
 * temporary file as it goes.
 */
package app.download2;

import java.io.File;
import java.util.List;

public class DeleteFilesRunnable implements Runnable {
    public final int groupId;

    public DeleteFilesRunnable(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void run() {
        // A null list does nothing; for each record the row is deleted before the file, and a temp
        // file that does not exist is skipped.
        List<DownloadRecord> records = DownloadConfig.instance.getDatabase().findRecords(this.groupId);
        if (records != null) {
            for (DownloadRecord record : records) {
                String path = CommonUtils2.getTempFilePath(record.dirPath, record.fileName);
                DownloadConfig.instance.getDatabase().deleteRecord(record.id);
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
