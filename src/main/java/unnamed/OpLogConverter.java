package unnamed;

import java.io.IOException;

/** Turns a pending op log into the sync command that carries it. */
public final class OpLogConverter {

    private OpLogConverter() {
    }

    public static ChatRoomGroup toCmd(OpLog op) throws IOException {
        if (op == null || op.body == null) {
            return null;
        }
        return ChatRoomGroup.newBuilder().setId(op.cmdId)
                .setInfo(Annotation.create().setLength(op.body.length).setData(op.body));
    }
}
