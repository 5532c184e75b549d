/*
 * Collects pointer events in a Vector as QueuedEvent objects, coded 0 for down, 1 for move and 2
 * for up, in the order they arrive, until flush empties the queue.
 */
package unnamed;

import java.util.Vector;

public final class EventQueue
{

    private Vector items;

    public EventQueue()
    {
        super();
        items = new Vector();
    }

    public final void queueDown(int x, int y)
    {
        items.addElement(new QueuedEvent(this, x, y, 0));
    }

    public final void queueUp(int x, int y)
    {
        items.addElement(new QueuedEvent(this, x, y, 2));
    }

    public final void queueMove(int x, int y)
    {
        items.addElement(new QueuedEvent(this, x, y, 1));
    }

    public final void flush(GameScene scene)
    {
        // A null scene leaves the queue untouched, so events keep piling up until a call that
        // passes a scene.
        if (scene != null) {
            int i = 0;
            for (int size = items.size(); i < size; i++) {
                items.elementAt(i);
            }

            items.removeAllElements();
        }
    }
}
