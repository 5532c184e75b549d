/*
 * Draws background icon 6 over the full screen and switches to MainMenu on fire, 1, 3 or the left
 * soft key. onEnter unpauses sound and onExit pauses it. load must run before render, because
 * background is created there.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/*
 * Title screen: shows a background and moves to the main menu on a key press.
 */
public final class TitleScreen extends GameScene
{
    private Icon background;
    private GameThread owner;

    public TitleScreen(GameThread parent)
    {
        super(parent);
        owner = parent;
    }

    public final void onEnter()
    {
        SoundManager.setPaused(false);
    }

    public final void onExit()
    {
        SoundManager.setPaused(true);
    }

    public final void load() throws IOException
    {
        // request queues the background's assets, which loadPending then loads.
        background=new Icon(6);
        background.request();
        ResourceManager.getInstance().loadPending("/big/resources/");
    }

    public final void unload()
    {
        
    }

    public final void handleKey(int keyCode)
    {
        // keyCode is tested as a bit set, so any one of these flags switches the scene, even when
        // other bits are set.
        if ((keyCode & KeyCodes.FIRE) != 0 || (keyCode & KeyCodes.NUM1) != 0 || (keyCode & KeyCodes.NUM3) != 0 || (keyCode & KeyCodes.SOFT_LEFT) != 0)
        {
            owner.setScene(new MainMenu(owner));
        }
    }

    public final void render(Graphics g)
    {
        g.setClip(0, 0, screenWidth, screenHeight);
        background.draw(g, 0, 0, 0);
    }

    public final void update()
    {
        
    }

}
