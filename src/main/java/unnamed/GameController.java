/*
 * Runs one level as a scene. It owns a Stage and two menus, an options menu and an item menu, and
 * builds them on the loader thread. Each frame the stage updates and draws first, then at most one
 * active menu does the same, with options taking precedence. Keys reach the stage first and go to
 * the menus only when no text is showing and the stage is not finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameController extends GameScene {
  private OptionsMenu optionsMenu;
  private ItemShopScreen itemMenu;
  private Stage stage;
  private GameThread thread;
  private int chapter;
  private int level;
  private int money;

  public GameController(GameThread gameThread, int chapter, int level, int money) {
    super(gameThread);
    this.thread = gameThread;
    this.chapter = chapter;
    this.level = level;
    this.money = money;
  }

  /**
   * Music is resumed on entering and paused on leaving.
   */
  public final void onEnter() {
    SoundManager.setPaused(false);
  }

  public final void onExit() {
    SoundManager.setPaused(true);
  }

  /**
   * These methods hand the thread a new scene instead of layering a dialog over this one.
   */
  public final void loadLevel(int chapter, int level, int money) {
    // loadLevel goes to the level intro screen, while restartLevel builds a fresh controller for
    // the same chapter and level with the given money.
    this.thread.setScene(new LevelScreen(this.thread, chapter, level, money));
  }

  public final void returnToMenu() {
    this.thread.setScene(new MainMenu(this.thread));
  }

  public final void showEnding() {
    this.thread.setScene(new TitleScreen(this.thread));
  }

  public final void restartLevel(int chapter, int level, int money) {
    this.thread.setScene(new GameController(this.thread, chapter, level, money));
  }

  public final void load() {
    this.optionsMenu = new OptionsMenu(this);
    this.optionsMenu.load();
    // The progress steps 20, 40 and 90 are what the loading overlay shows while load runs on its
    // own thread.
    this.setState(20);
    this.itemMenu = new ItemShopScreen();
    this.itemMenu.load();
    this.setState(40);
    this.stage = new Stage(this, this.chapter, this.level, this.money);
    this.stage.loadStage();
    this.setState(90);
    SoundManager.getInstance().playTrack(1);
    // Resource requests made while the menus and stage were built are loaded here in one pass.
    ResourceManager.getInstance().loadPending("/big/resources/");
    this.stage.scrollActors();
  }

  public final void unload() {
    ResourceManager.getInstance().unloadAll();
  }

  public final void update() {
    this.stage.updateFrame();
    if (this.optionsMenu.isActive()) {
      this.optionsMenu.update();
    } else if (this.itemMenu.isActive()) {
      this.itemMenu.update();
    }

  }

  public final void render(Graphics graphics) {
    this.stage.render(graphics);
    if (this.optionsMenu.isActive()) {
      this.optionsMenu.render(graphics);
    } else if (this.itemMenu.isActive()) {
      this.itemMenu.render(graphics);
    }

  }

  public final void handleKey(int keyCode) {
    this.stage.handleKey(keyCode);
    if (!this.stage.isTextActive() && !this.stage.isFinished()) {
      if (this.optionsMenu.isActive()) {
        this.optionsMenu.handleKey(keyCode);
        return;
      }

      if (this.itemMenu.isActive()) {
        this.itemMenu.handleKey(keyCode);
        return;
      }

      // keyCode is the KeyCodes bit mask, not a raw key code, so each test is a mask with the bit
      // constant.
      if ((keyCode & KeyCodes.SOFT_RIGHT) != 0) {
        this.optionsMenu.activate();
        this.optionsMenu.onAttach(this.stage);
        this.stage.lockInput();
        return;
      }

      if ((keyCode & KeyCodes.SOFT_LEFT) != 0) {
        this.stage.lockInput();
        this.itemMenu.enter(this.stage);
        this.itemMenu.activate();
      }
    }

  }
}
