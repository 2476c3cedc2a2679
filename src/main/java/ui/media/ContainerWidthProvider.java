/*
 * Supplies a container width as an int.
 */
package ui.media;

public interface ContainerWidthProvider {
  int getContainerWidth();
}
