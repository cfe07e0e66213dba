/*
 * Runnable that copies the finished recording buffer into bytes and drops takes of six bytes or
 * fewer with StorageEvent 259. Otherwise it writes them to the record store under fileName and
 * posts event 256 with the byte count.
 */
package unnamed;

import com.tencent.mm.ui.CameraView;

import java.io.ByteArrayOutputStream;

final class SaveRecordTask implements Runnable {
    private final ByteArrayOutputStream buffer;
    private final String fileName;

    SaveRecordTask(AudioRecorder audioRecorder, ByteArrayOutputStream byteArrayOutputStream, String str) {
        this.buffer = byteArrayOutputStream;
        this.fileName = str;
    }

    public final void run() {
        byte[] byteArray = this.buffer.toByteArray();
        if (byteArray == null) {
            LogWriter.debug("MM.CommRecorder", "Record data is null");
            return;
        }
        LogWriter.debug("MM.CommRecorder", new StringBuffer("Record data length:").append(byteArray.length).toString());
        // Six bytes or fewer gets the same event, 259, as a stop under 500 ms.
        if (byteArray.length <= 6) {
            EventCenter.queueEvent(new Event(259, null));
            return;
        }
        ByteWriter.writeRecordStore(this.fileName, byteArray);
        EventCenter.postEvent(256, new Integer(byteArray.length));
    }
}
