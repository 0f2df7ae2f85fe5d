// Stand-in for material's Shapeable: something whose shape can be set.
package app.shape;

public interface ShapeAppearanceTarget {

    void setShapeAppearanceModel(ShapeModel shapeAppearanceModel);
}
