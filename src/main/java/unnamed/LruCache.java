/*
 * Keeps at most maxSize key-value pairs in a Vector ordered from least to most recently used, with
 * keys compared ignoring case. get and put move a hit to the end, and put appends new entries and
 * then drops entries from the front until the size fits. Keys that StringUtil.isEmpty rejects are
 * never stored and always miss. Every lookup is a linear scan from the newest end.
 */
package unnamed;

import java.util.Vector;

// The Basic LRUCache implemenation
public final class LruCache {
	private int maxSize = 10;
    /**
     * Index 0 holds the least recently used entry, which is evicted first.
     */
    private Vector entries = new Vector();
    
    /** create a LRUCache object with the specified size.*/
    public LruCache(int size) {
        // Sizes outside 1 to 999 fail the assertion with an exception.
        Assert.assertTrue(size > 0 && size < 1000);
        this.maxSize = size; 
    }

    /** Get the value stored in the named entry, or null if the named entry is not in the cache. */
    public final Object get(final String szKey) {
        // check if the given key is empty
    	if(StringUtil.isEmpty(szKey))
    		return null;
        // if the key is stored in the cache, return it's value
        for(int i = this.entries.size() -1;i>=0;--i) {
        	CacheEntry cacheEntry = (CacheEntry)this.entries.elementAt(i);
        	if(cacheEntry.key.equalsIgnoreCase(szKey)) {
        		// Moving the hit to the end marks it as most recently used.
        		this.entries.removeElementAt(i);
            	this.entries.addElement(cacheEntry);
	            return cacheEntry.value;
            }
        }
        // otherwise, return null.
        return null;
    }

    /** Put a value in the cache. Pass an entry name and a value to be stored. */
    public final boolean put(final String szKey, final Object pvalue) {
        boolean put = false;
        if(!StringUtil.isEmpty(szKey)) {
	        // if the key already exist,update the value
	        for(int i = this.entries.size() -1;i>=0;--i) {
	        	CacheEntry cacheEntry = (CacheEntry)this.entries.elementAt(i);
	        	if(cacheEntry.key.equalsIgnoreCase(szKey)) {
		            // The key stays as first stored, so putting "Foo" and then "foo" leaves one
		            // entry named "Foo".
		            cacheEntry.value = pvalue;
	        		this.entries.removeElementAt(i);
	            	this.entries.addElement(cacheEntry);
	            	put = true;
	            	break;
	            }
	        } 
        }
        
        // if the key not exist
        if (!put)
        {
            if(!StringUtil.isEmpty(szKey)) {
                // The loop above found no match, so this get returns null and the new entry is
                // added.
                if(this.get(szKey)==null) 
                {
                    this.entries.addElement(new CacheEntry(szKey, pvalue));
                    // check the max cache size
                    this.CheckMaxSize();
                    put = true;
                }
            }
        }
        // False only for a key that StringUtil.isEmpty rejects.
        return put;
    }

    /** Remove the named entry, if it exists, from the cache, and return true. Return false if the named entry does not exist. */
    public final boolean remove(final String szKey) {
    	boolean removed = false;
        if(StringUtil.isEmpty(szKey))
            return false;
        
        for(int i = this.entries.size() - 1; i >= 0; --i) {
	        CacheEntry item = (CacheEntry)this.entries.elementAt(i);
	        if(item.key.equalsIgnoreCase(szKey)) {
        		this.entries.removeElementAt(i);
	        	removed = true;
	            break;
	        }
        }
        return removed;
    }

    public String toString() {
    	StringBuffer sb = new StringBuffer();
        sb.append("LRUCache");
        sb.append("\nMaxCacheSize:");
        sb.append(maxSize);
        sb.append("\nCurSize:");
        sb.append(entries.size());
        sb.append("\nKeys:");
        // Keys are listed from most to least recently used.
        for(int i=entries.size()-1;i>=0;--i) {
        	CacheEntry item = (CacheEntry)entries.elementAt(i);
            sb.append('\t');
            sb.append(item.key);
        }          
        
        return sb.toString();
    }

    /** while the max cache size is exceeded, remove the least recently used item.*/
    private void CheckMaxSize() {
       // Example: with maxSize 2, putting a, b and c leaves b and c.
       while(this.entries.size() > maxSize) {   
           this.entries.removeElementAt(0);
       }
    }
}
