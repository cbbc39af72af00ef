// Stand-in for the zygame host's pay handler: the pay codes the host's start hands in.
package zygame.handler;

import java.util.HashMap;
import java.util.Map;

import zygame.data.ProductData;

public class PayHandler {

	private static final PayHandler instance = new PayHandler();
	public final PayCodes payCodes = new PayCodes();

	public static PayHandler getInstance() {
		return instance;
	}

	public static class PayCodes {

		private final Map<Integer, ProductData> products = new HashMap<>();

		public void put(int productId, ProductData product) {
			products.put(productId, product);
		}

		public ProductData getProductData(int productId) {
			return products.get(productId);
		}
	}
}
