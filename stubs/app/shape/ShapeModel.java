// Stand-in for material's ShapeAppearanceModel: one corner size for all four corners.
package app.shape;

public class ShapeModel {
    public final CornerShape cornerSize;

    public ShapeModel(CornerShape cornerSize) {
        this.cornerSize = cornerSize;
    }
}
