/*
 * Shows one logo for displayFrames update calls, then the other for as many, then replaces itself
 * with SoundOptionScreen. With 40 that is 80 update calls in all. frameCounter counts within the
 * current logo and restarts at 0 on each change. Keys are ignored, so the sequence cannot be cut
 * short.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Shows the two logos in turn, then opens the music question.
 */
public final class SplashScreen extends GameScene
{
    private GameThread owner;

    private boolean finished;

    private int frameCounter;

    private boolean showingFirstLogo;

    private int displayFrames;

    private Image secondLogo;
    private Image firstLogo;
    private AnimationPlayer loader;

    public SplashScreen(GameThread parent)
    {
        super(parent);
        owner = parent;

        this.displayFrames = 40;
        this.frameCounter = 0;
        this.finished = false;
        this.showingFirstLogo = true;
    }

    public final void load() throws IOException
    {
        secondLogo = Image.createImage("/big/resources/image/XunYangLogo.png");
        firstLogo = Image.createImage("/big/resources/image/DownJoyLogo.png");
        // A failed image load throws IOException to the caller, while failures in loadPending are
        // only printed. Animation 36 is requested so that loadPending reads its files now.
        loader = new AnimationPlayer(36);
        loader.request();
        try {
            ResourceManager.getInstance().loadPending("/big/resources/");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void unload()
    {
        // Drops every set the shared ResourceManager holds, including what load requested.
        ResourceManager.getInstance().unloadAll();
    }

    public final void handleKey(int keyCode)
    {
    	
    }

    public final void render(Graphics g)
    {
    	g.setClip(0, 0, screenWidth, screenHeight);
    	// A white fill clears the whole screen before the centred logo is drawn.
    	g.setColor(0x00FFFFFF);
    	g.fillRect(0, 0, screenWidth, screenHeight);
    	if(showingFirstLogo)
    	{
    		g.drawImage(firstLogo, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    	}
    	else
    	{
    		g.drawImage(secondLogo, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
    	}
    }

    public final void update()
    {
    	if (showingFirstLogo)
    	{
        	frameCounter++;
    		if(frameCounter >= displayFrames)
        	{
        		frameCounter = 0;
        		showingFirstLogo = false;
        	}
    	}
    	else
    	{
    		frameCounter++;
    		if(frameCounter >= displayFrames)
    		{
    			frameCounter = 0;
    			owner.setScene(new SoundOptionScreen(owner));
    		}
    	}
    }
}
