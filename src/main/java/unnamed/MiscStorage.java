/*
 * Reports whether the record store at basePath plus "M/" opens.
 */
package unnamed;

public final class MiscStorage {
	
	public RecordStorageBase storage;
	
	MiscStorage() {
		this.storage = new RmsStorage();
	}
	
	 public final synchronized boolean hasKey(String basePath) {
	        new StringBuffer().append(basePath).append("M/").toString();
	        return this.storage.open(basePath + "M/");
	    }	
}
