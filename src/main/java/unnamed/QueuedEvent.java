package unnamed;

/**
 * A pointer event held by EventQueue: its position and the type its queue method gives it.
 */
public final class QueuedEvent {
    private int x;
    private int y;
    private int type;

    /**
     * queue is not stored; only the position and type are kept.
     */
    public QueuedEvent(EventQueue queue, int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }
}
