// Stand-in for the zygame host's product entry in its pay codes.
package zygame.data;

public class ProductData {

	private final String name;
	private final float price;

	public ProductData(String name, float price) {
		this.name = name;
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public float getPrice() {
		return price;
	}
}
