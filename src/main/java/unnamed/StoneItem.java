/*
 * Item priced at 300 that changes the columns of stage actors while it is applied. apply moves
 * each sprite whose column matches the manager's param 0 to param 2, and each sprite matching
 * param 1 to param 3. remove goes by each sprite's previous column, putting it back to param 0 or
 * param 1 and leaving other sprites alone. loadImages requests the large and small icons.
 */
package unnamed;

public final class StoneItem extends ItemBase {

   public StoneItem(int type) {
      super(1);
      super.price = 300;
      super.name = "\u77f3\u5934\u5347\u503c";
      super.description = "\u4f7f\u7528\u540e,\u80fd\u5c06\u77f3\u5934\u53d8\u6210\u91d1\u5757,\u4e2d\u77f3\u53d8\u4e2d\u91d1,\u5927\u77f3\u53d8\u5927\u91d1,\u6709\u6548\u65f6\u95f415\u79d2";
   }

   public final void apply(Stage stage) {
      super.apply(stage);
      // With a null stage or actor manager, only the base apply runs.
      if (stage != null && stage.getActorManager() != null) {
         for (int i = 0; i < stage.getActorManager().getSprites().length; i++) {
            if (stage.getActorManager().getSprites()[i] != null) {
               if (stage.getActorManager().getSprites()[i].getColumn() == stage.getActorManager().getParam(0)) {
                  stage.getActorManager().getSprites()[i].setColumn(stage.getActorManager().getParam(2));
               } else if (stage.getActorManager().getSprites()[i].getColumn() == stage.getActorManager().getParam(1)) {
                  stage.getActorManager().getSprites()[i].setColumn(stage.getActorManager().getParam(3));
               }
            }
         }
      }
   }

   public final void remove(Stage stage) {
      if (stage != null && stage.getActorManager() != null) {
         for (int i = 0; i < stage.getActorManager().getSprites().length; i++) {
            if (stage.getActorManager().getSprites()[i] != null) {
               // Restoring goes by getPreviousColumn, not the current column, so sprites whose
               // column has since changed are still matched.
               if (stage.getActorManager().getSprites()[i].getPreviousColumn() != stage.getActorManager().getParam(0)) {
                  if (stage.getActorManager().getSprites()[i].getPreviousColumn() == stage.getActorManager().getParam(1)) {
                     stage.getActorManager().getSprites()[i].setColumn(stage.getActorManager().getParam(1));
                  }
               } else {
                  stage.getActorManager().getSprites()[i].setColumn(stage.getActorManager().getParam(0));
               }
            }
         }
      }
   }

   public final void loadImages() {
      this.iconLarge = new Icon(40);
      this.iconLarge.request();
      this.iconSmall = new Icon(17);
      this.iconSmall.request();
   }
}
