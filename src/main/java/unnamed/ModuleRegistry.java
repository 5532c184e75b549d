package unnamed;

/**
 * Lazily creates one shared registry holding five items in a fixed order. loadImages and dispatch
 * walk them in that order, and dispatch applies to the given stage only the items whose
 * isAvailable is true. getModules hands back the internal array itself, not a copy.
 */
public final class ModuleRegistry {
   private static ModuleRegistry instance;
   private ItemBase[] items = new ItemBase[]{new LuckyGrassItem(0), new StoneItem(1), new BombItem(2), new DiamondUpgradeItem(3), new SpeedPotion(4)};

   public static ModuleRegistry getInstance() {
      return instance == null?(instance = new ModuleRegistry()):instance;
   }

   public void loadImages() {
      for(int i = 0; i < this.items.length; ++i) {
         this.items[i].loadImages();
      }

   }

   public ItemBase[] getModules() {
      return this.items;
   }

   // Always returns the third module, whatever index is passed.
   public ItemBase getModule(int index) {
      return this.items[2];
   }

   public void dispatch(Stage stage) {
      for(int i = 0; i < this.items.length; ++i) {
         if(this.items[i].isAvailable()) {
            this.items[i].apply(stage);
         }
      }

   }
}
