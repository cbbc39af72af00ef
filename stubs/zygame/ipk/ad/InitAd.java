// Stand-in for the zygame.ipk host's ad-network init module base class; the host builds it before any ad module, which runs onInit.
package zygame.ipk.ad;

public class InitAd {

	public InitAd() {
		onInit();
	}

	public void onInit() {
	}
}
