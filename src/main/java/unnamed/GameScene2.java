package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameScene2 extends GameScene {
  private OptionsMenu titleScreen;
  private ItemShopScreen menuScreen;
  private Stage level;
  private GameThread engine;
  private int startLevel;
  private int startStage;
  private int startVariant;

  public GameScene2(GameThread gameThread, int levelNumber, int stageIndex, int variant) {
    super(gameThread);
    this.engine = gameThread;
    this.startLevel = levelNumber;
    this.startStage = stageIndex;
    this.startVariant = variant;
  }

  /**
   * Music is resumed on entering and paused on leaving.
   */
  public final void onEnter() {
    SoundManager.getInstance();
    SoundManager.setPaused(false);
  }

  public final void onExit() {
    SoundManager.getInstance();
    SoundManager.setPaused(true);
  }

  /**
   * These methods hand the engine a new scene instead of layering a dialog over this one.
   */
  public final void pushDialog(int levelNumber, int stageIndex, int variant) {
    this.engine.setScene(new LevelScreen(this.engine, levelNumber, stageIndex, variant));
  }

  public final void pushShop() {
    this.engine.setScene(new MainMenu(this.engine));
  }

  public final void pushPauseMenu() {
    this.engine.setScene(new TitleScreen(this.engine));
  }

  public final void pushGame(int levelNumber, int stageIndex, int variant) {
    this.engine.setScene(new GameScene2(this.engine, levelNumber, stageIndex, variant));
  }

  /**
   * Both overlays are created before the stage. setState advances 20, 40, 90 as loading proceeds.
   * Pending resources are loaded before the actors are scrolled.
   */
  public final void load() {
    this.titleScreen = new OptionsMenu(this);
    this.titleScreen.onExit();
    this.setState(20);
    this.menuScreen = new ItemShopScreen();
    this.menuScreen.onExit();
    this.setState(40);
    this.level = new Stage(this, this.startLevel, this.startStage, this.startVariant);
    this.level.loadStage();
    this.setState(90);
    SoundManager.getInstance().playTrack(1);
    ResourceManager.getInstance().loadPending("/big/resources/");
    this.level.scrollActors();
  }

  public final void unload() {
    ResourceManager.getInstance().unloadAll();
  }

  /**
   * Only one overlay runs per frame, and the options menu takes precedence over the shop.
   */
  public final void update() {
    this.level.updateFrame();
    if (this.titleScreen.isActive()) {
      this.titleScreen.onEnter();
    } else if (this.menuScreen.isActive()) {
      this.menuScreen.onEnter();
    }

  }

  public final void render(Graphics graphics) {
    this.level.render(graphics);
    if (this.titleScreen.isActive()) {
      this.titleScreen.render(graphics);
    } else if (this.menuScreen.isActive()) {
      this.menuScreen.render(graphics);
    }

  }

  /**
   * The level always receives the key first. Overlays and soft keys are ignored while text is
   * active or the stage is finished.
   */
  public final void handleKey(int keyCode) {
    this.level.handleKey(keyCode);
    if (!this.level.isTextActive() && !this.level.isFinished()) {
      if (this.titleScreen.isActive()) {
        this.titleScreen.update(keyCode);
        return;
      }

      if (this.menuScreen.isActive()) {
        this.menuScreen.update(keyCode);
        return;
      }

      // The right soft key opens the options menu and locks level input. The left soft key locks
      // input first, then opens the shop.
      if ((keyCode & KeyCodes.SOFT_RIGHT) != 0) {
        this.titleScreen.activate();
        this.titleScreen.onAttach(this.level);
        this.level.lockInput();
        return;
      }

      if ((keyCode & KeyCodes.SOFT_LEFT) != 0) {
        this.level.lockInput();
        this.menuScreen.enter(this.level);
        this.menuScreen.activate();
      }
    }

  }
}
