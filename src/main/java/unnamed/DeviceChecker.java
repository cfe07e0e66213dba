/*
 * Answers two questions from fixed lists built once in the constructor: whether the device name,
 * with spaces removed, starts with "Nokia" plus one of the model codes, and whether a given string
 * exactly equals one of the test entries.
 */
package unnamed;

public final class DeviceChecker {
	private final String[] nokiaModels;
	private final String[] testPhones;

	public DeviceChecker() {
		this.nokiaModels =
			new String[] {//
				"C3-00","X2-01","X2-00","201","205","206",//
				"207","208","210","301","302","515",//
				"300","303","305","306","307","308","309","310","311","312","C3-01","X3-02" };
		this.testPhones = new String[] { //
			"tx201110",//
			"tx201110",//
			"t20111101",//
			"t20111102",//
			"2600000003",//
			"cmphone",//
			"1500000002",//
			"13900000001",//
			"phxtest", //
		};
	}

	/**
	 * Nokia的手机型号前面会有Nokia的字样
	 */
	public final boolean isNokiaDevice() {
		final String[] models = this.nokiaModels;
		final String devName = AppUtils.getDeviceName();
		if (!StringUtil.isEmpty(devName)) {
			// Spaces are removed so that a name like "Nokia 206" becomes "Nokia206" before
			// matching.
			final String devModel = TextUtil.replaceAll(devName, " ", "");
			for (int i = 0, l = models.length; i < l; ++i) {
				// This is a prefix test, so "Nokia2060" also matches model "206".
				if (devModel.startsWith("Nokia" + models[i])) {
					return true;
				}
			}
		}
		return false;
	}

	public final boolean isTestPhone(final String msisdn) {
		if (StringUtil.isEmpty(msisdn)) {
			return false;
		}

		for (int i = 0, l = this.testPhones.length; i < l; ++i) {
			if (this.testPhones[i].equals(msisdn)) {
				return true;
			}
		}

		return false;
	}
}
