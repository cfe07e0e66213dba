package unnamed;

/** Op log: chat room room gets the topic (name) topic. Body: field 1 topic, field 2 room. */
public final class RoomTopicEvent extends OpLog {

    public RoomTopicEvent(String topic, String room) {
        super(27, encode(new Object[] {topic, room}));
    }
}
