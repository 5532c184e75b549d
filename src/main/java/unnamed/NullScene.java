/*
 * Scene whose constructor ignores its resource manager and does nothing.
 */
package unnamed;

final class NullScene extends GameScene {
    NullScene(ResourceManager resourceManager) {
    }
}
