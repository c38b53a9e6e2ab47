package renvirio.money.app.model;

/**
 * A kind of chart: id 1 draws candlesticks, id 2 a line. imageResource is its drawable id.
 */
public class TypeChart {

    private int id;
    private int imageResource;
    private boolean selected;

    public TypeChart(int id, int imageResource, boolean selected) {
        this.id = id;
        this.imageResource = imageResource;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public int getImageResource() {
        return imageResource;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
