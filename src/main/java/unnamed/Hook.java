/*
 * Swinging hook of a stage: it swings back and forth, extends when released, tests its tip against
 * the stage's actors, and retracts carrying any caught actor. update drives a three-state machine
 * (1 swinging, 2 extending, 3 retracting), and render draws the rope and the frame that matches
 * the current angle. Lengths are kept in hundredths and turned into a tip point around the anchor
 * through FixedMath and PolarMath. power sets the extend and retract speed; the speed boost and
 * the weight of a caught actor change it, and it also selects the HUD display mode. init must run
 * before render or update, because it creates the frame players.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Hook {

    private Stage stage;

    /**
     * Array taken from the stage once, in the constructor; hit tests read its slots each frame and
     * skip null ones.
     */
    private ActorInstance actors[];

    /**
     * Set by attach and cleared by detach or when the hook gets back to base length; while set,
     * the actor is dragged with the tip.
     */
    private ActorInstance caughtActor;

    private int anchorX;

    private int anchorY;

    private int tipX;

    private int tipY;

    /**
     * Resting rope length in hundredths, so 800 gives 8 units after the divide by 100; retraction
     * stops here.
     */
    private int baseLength;

    private int currentLength;

    private AnimationPlayer hookFrames[];

    private Icon ropeIcon;

    /**
     * 1 swinging, 2 extending, 3 retracting; only setState(1) has side effects.
     */
    private int state;

    /**
     * False while any lock is held; update does nothing then.
     */
    private boolean active;

    /**
     * Index into hookFrames, 0 to 9, taken from how far swingAngle is from swingCenter.
     */
    private int frameIndex;

    /**
     * 1 while the angle grows, 2 while it shrinks.
     */
    private int swingDir;

    private int maxSwing;

    private int minSwing;

    private int swingCenter;

    private int swingAngle;

    private int swingStep;

    private int swingSpeed;

    /**
     * Change in currentLength per frame while extending or retracting.
     */
    private int power;

    /**
     * Amount the boost adds, fixed at the starting power of 800.
     */
    private int powerGain;

    /**
     * 800 * 2 / 5 = 320; at or below this the HUD is set to display mode 3.
     */
    private int powerLow;

    private int offset;

    private int frameDelay;

    private int frameCounter;

    private int lockCount;

    private boolean boosted;

    /**
     * Drawing direction passed to the frame and to the hit test: 0 right of center, 4 otherwise.
     */
    private byte hookDirection;

    public Hook(Stage stage, int x, int y) {
        this.stage = stage;
        actors = stage.getActors();
        offset = 10;
        anchorX = x;
        anchorY = y + offset;
        active = true;
        state = 1;
        swingDir = 1;
        tipX = anchorX;
        tipY = anchorY + currentLength;
        baseLength = 800;
        currentLength = baseLength;
        swingSpeed = 7;
        swingStep = 9;
        swingCenter = 90;
        swingAngle = swingCenter;
        // With center 90, step 9 and speed 7 the angle runs from 27 to 153, which is nine speed
        // steps on each side, so frameIndex spans 0 to 9.
        maxSwing = swingCenter + swingStep * swingSpeed;
        minSwing = swingCenter - swingStep * swingSpeed;
        frameIndex = 0;
        power = 800;
        powerGain = power;
        powerLow = (power << 1) / 5;
        frameDelay = 1;
        frameCounter = 0;
        lockCount = 0;
    }

    public final int getTipY() {
        return tipY;
    }

    public final int getAnchorX() {
        return anchorX;
    }

    public final int getStartY() {
        // Y of the tip at resting length for the current angle, whatever the current extension.
        return anchorY + FixedMath.round(PolarMath.offsetY(FixedMath.divide(baseLength, 100), FixedMath.toFixed(swingAngle)));
    }

    public final int getSwingAngle() {
        return swingAngle;
    }

    public final boolean hasCaught() {
        if (caughtActor != null)
            return true;
        else
            return false;
    }

    private void setState(int i) {
        state = i;
        if (state == 1) {
            // Setting the counter to frameDelay first makes the swing call advance at once, so the
            // angle and tip are refreshed in the same call.
            frameCounter = frameDelay;
            swing();
        }
    }

    private void updateTip() {
        tipX = anchorX + FixedMath.round(PolarMath.offsetX(FixedMath.divide(currentLength, 100), FixedMath.toFixed(swingAngle)));
        tipY = anchorY + FixedMath.round(PolarMath.offsetY(FixedMath.divide(currentLength, 100), FixedMath.toFixed(swingAngle)));
    }

    public final void unlockTimer() {
        // Locks nest: each lockTimer needs one matching unlockTimer, and the hook only becomes
        // active again when the count returns to zero.
        lockCount--;
        if (lockCount == 0)
            active = true;
    }

    public final void lockTimer() {
        lockCount++;
        active = false;
    }

    public final void attach(ActorInstance actor) {
        caughtActor = actor;
    }

    public final void detach() {
        caughtActor.blowUp();
        caughtActor = null;
    }

    public final void drainPower() {
        if (caughtActor != null) {
            // Each call subtracts the caught actor's weight once, and does nothing with no catch.
            // For example, power 800 and weight 500 leave 300, below 320, so mode 3 is chosen.
            power -= caughtActor.getWeight();
            if (power <= powerLow)
                stage.getHud().setDisplayMode(3);
            else
                stage.getHud().setDisplayMode(2);
        }
    }

    public final void gainPower() {
        if (caughtActor != null) {
            // Adds the weight back, the inverse of drainPower, and sets mode 1 whenever there is a
            // catch.
            power += caughtActor.getWeight();
            stage.getHud().setDisplayMode(1);
        }
    }

    private void checkPower() {
        if (caughtActor != null) {
            if (power <= powerLow)
                stage.getHud().setDisplayMode(3);
            else
                stage.getHud().setDisplayMode(2);
        }
    }

    public final void enableBoost() {
        // The flag keeps repeated enables from stacking: power goes from 800 to 1600 only once,
        // doubling the length change per frame.
        if (!boosted) {
            boosted = true;
            power += powerGain;
            checkPower();
        }
    }

    public final void disableBoost() {
        if (boosted) {
            boosted = false;
            power -= powerGain;
            checkPower();
        }
    }

    public final void release() {
        // Only a swinging hook can be launched; presses while it is extending or retracting are
        // ignored.
        if (state == 1)
            setState(2);
    }

    // Swings the hook between minSwing and maxSwing and picks the frame for the current angle
    private void swing() {
        // With frameDelay 1 the counter reaches the delay on every call, so the angle moves every
        // frame.
        if (++frameCounter >= frameDelay) {
            frameCounter = 0;
            if (swingDir == 1) {
                swingAngle += swingSpeed;
                if (swingAngle >= maxSwing) {
                    swingAngle = maxSwing;
                    swingDir = 2;
                }
            } else {
                swingAngle -= swingSpeed;
                if (swingAngle <= minSwing) {
                    swingAngle = minSwing;
                    swingDir = 1;
                }
            }
            updateTip();
            if (swingAngle > swingCenter) {
                // For example, angle 153 gives (153 - 90) / 7 = 9, the last frame; angle 27 gives
                // (90 - 27) / 7 = 9 with direction 4; angle 90 gives 0.
                frameIndex = (swingAngle - swingCenter) / swingSpeed;
                hookDirection = 0;
            } else {
                frameIndex = (swingCenter - swingAngle) / swingSpeed;
                hookDirection = 4;
            }
        }
    }

    public final void init() {
        // Ten frame ids, one per frameIndex value; neighbouring indices share images.
        short frameIds[] = {
            24, 25, 25, 26, 26, 27, 28, 28, 29, 29
        };
        hookFrames = new AnimationPlayer[frameIds.length];
        for (int i = 0; i < hookFrames.length; i++) {
            hookFrames[i] = new AnimationPlayer(frameIds[i]);
            // Each player is requested here so that render and the hit test can use it.
            hookFrames[i].request();
        }

        ropeIcon = new Icon(38);
        ropeIcon.request();
    }

    public final void render(Graphics g) {
        g.setClip(0, anchorY, GameScene.screenWidth, tipY);
        g.setColor(0);
        // Three parallel black lines one pixel apart give the rope a width of three pixels.
        g.drawLine(anchorX - 1, anchorY, tipX - 1, tipY);
        g.drawLine(anchorX, anchorY, tipX, tipY);
        g.drawLine(anchorX + 1, anchorY, tipX + 1, tipY);
        ropeIcon.draw(g, anchorX, anchorY, 0);
        hookFrames[frameIndex].draw(g, tipX, tipY, hookDirection);
    }

    public final void update() {
        if (active) {
            if (state == 1) {
                swing();
                return;
            }
            if (state == 2) {
                // The rope grows by power hundredths per frame, which is 8 units at the default
                // power of 800.
                currentLength += power;
                updateTip();
                // Leaving the screen on the left, right or bottom turns the hook back even without
                // a hit.
                if (tipX < 0 || tipX > GameScene.screenWidth || tipY > GameScene.screenHeight)
                    setState(3);
                boolean hit = false;
                if (actors != null) {
                    int i = 0;
                    do {
                        if (i >= actors.length)
                            break;
                        // Only the first actor whose frame overlaps the hook frame gets
                        // interact(this); the loop stops there.
                        if (actors[i] != null && ResourceManager.getInstance().hitTest(hookFrames[frameIndex], 1, tipX, tipY, hookDirection, actors[i].getAnimation(), 1, actors[i].getOriginX(), actors[i].getOriginY(), (byte) 0)) {
                            actors[i].interact(this);
                            hit = true;
                            break;
                        }
                        i++;
                    } while (true);
                }
                if (hit)
                    setState(3);
                return;
            }
            if (state == 3) {
                // Retracting uses the same power step as extending.
                currentLength -= power;
                if (currentLength <= baseLength) {
                    currentLength = baseLength;
                    // setState(1) runs one swing step; the caught actor is then collected and
                    // dropped, so the positioning below is skipped in that frame.
                    setState(1);
                    if (caughtActor != null) {
                        caughtActor.collect();
                        caughtActor = null;
                    }
                }
                updateTip();
                // The caught actor follows the hook tip while it is pulled back
                if (caughtActor != null) {
                    // X centers the actor's image under the hook frame by matching their x offsets
                    // and halving the difference in width; y puts the actor half its height below
                    // the tip.
                    caughtActor.setOriginX(tipX + (hookFrames[frameIndex].getOffsetX(hookDirection) - caughtActor.getAnimation().getOffsetX((byte) 0)) + (hookFrames[frameIndex].getWidth(hookDirection) - caughtActor.getAnimation().getWidth((byte) 0)) / 2);
                    caughtActor.setOriginY(tipY + caughtActor.getAnimation().getHeight((byte) 0) / 2);
                }
            }
        }
    }

}
