package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 两阶段效果：第一阶段由父类处理，第二阶段播放目标动画
 */
public final class MapScene extends BonusEffect {
    private short blastAniId;

    /**
     * The second 12-bit value is read only to keep the stream aligned, and is then discarded.
     */
    public MapScene(BitReader reader) {
        super(reader);
        blastAniId = reader.readSigned12();
        reader.readSigned12();
    }

    public final void onHooked(Hook hook, ActorInstance actor) {
        onBlownUp(actor);
        hook.attach((ActorInstance) null);
    }

    /**
     * 将父类的动画编号设为目标动画，进入第二阶段；锁定计时器，并推进所有与目标碰撞的演员
     */
    public final void onBlownUp(ActorInstance actor) {
        // The parent's animation id is swapped for the blast animation id before start, so the
        // parent then plays the blast animation.
        aniId = this.blastAniId;
        super.start(actor);
        // The actor is halted in state 2, the phase that draw and tick handle themselves.
        actor.halt(2);
        // The timer stays locked until tick sees the blast animation finish and calls
        // unlockTimer.
        actor.getStage().getHook().lockTimer();

        // 推进所有与实例碰撞的其他演员
        for (int index = 0; index < actor.getStage().getActors().length; index++) {
            if (actor.getStage().getActors()[index] != null) {
                int state = actor.getStage().getActors()[index].getState();
                // Only actors in state 1 whose animations overlap this actor's animation at their
                // origins are blown up.
                if (state == 1 && ResourceManager.getInstance().hitTest(actor.getAnimation(), 1, actor.getOriginX(), actor.getOriginY(), (byte) 0, actor.getStage().getActors()[index].getAnimation(), 1, actor.getStage().getActors()[index].getOriginX(), actor.getStage().getActors()[index].getOriginY(), (byte) 0)) {
                    actor.getStage().getActors()[index].blowUp();
                }
            }
        }
    }

    /**
     * 执行父类处理后预加载目标动画
     */
    public final void request() {
        super.request();
        // Passing a null filter requests the blast animation without a byte filter.
        ResourceManager.getInstance().requestAni(blastAniId, null);
    }

    /**
     * 第一阶段委托父类绘制，第二阶段直接绘制目标动画
     */
    public final void draw(Graphics graphics, ActorInstance actor) {
        int state = actor.getState();
        if (state == 1) {
            super.draw(graphics, actor);
            return;
        }
        int state2 = actor.getState();
        if (state2 == 2) {
            actor.getAnimation().draw(graphics, actor.getOriginX(), actor.getOriginY(), (byte) 0);
        }
    }

    /**
     * 第一阶段委托父类处理，第二阶段推进目标动画，播放结束后通知舞台并解锁计时器
     */
    public final void tick(ActorInstance actor) {
        int state = actor.getState();
        if (state == 1) {
            super.tick(actor);
            return;
        }
        int state2 = actor.getState();
        if (state2 == 2 && actor.getAnimation().nextFrame()) {
            actor.getStage().removeActor(actor.getIndex());
            actor.getStage().getHook().unlockTimer();
        }
    }
}
