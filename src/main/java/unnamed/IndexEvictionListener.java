/*
 * Callback that ImgHashIndex calls with each hash it drops when over its size limit.
 */
package unnamed;

public interface IndexEvictionListener {
   void onEvict(int hash);
}
