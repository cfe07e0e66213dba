/*
 * Returns images for a key through a shared ImageCache, created with 15 on first use, that sits in
 * front of AvatarCache. Each lookup marks the key recent and returns a cached hit, then tries
 * AvatarCache.load with 1. On a further miss, deferred true loads again and caches any non-null
 * result, while deferred false issues a load with 16 and returns DeviceProfile.avatarIcon.
 * isCached reports false and evict does nothing until a load has created the cache.
 */
package unnamed;

public class ImageLoader extends ChatListView {

    private static ImageCache cache;

    public static Image2 loadImageWithKey(String cacheKey, String filePath, boolean deferred) {
        if (ImageLoader.cache == null) {
            ImageLoader.cache = new ImageCache(15);
        }
        ImageLoader.cache.markRecent(cacheKey);
        Image2 img = ImageLoader.cache.get(cacheKey);
        if (img != null) {
            return img;
        }
        // A hit here is returned without being stored in the shared cache.
        img = AvatarCache.load(cacheKey, null, 1);
        if (img != null) {
            return img;
        }
        if (deferred) {
            img = AvatarCache.load(cacheKey, filePath, false);
            if (img != null) {
                ImageLoader.cache.put(cacheKey, img);
            }
        } else {
            // The result is discarded, so this branch returns the placeholder.
            AvatarCache.load(cacheKey, filePath, 16);
        }
        if (img == null) {
            img = DeviceProfile.avatarIcon;
        }
        return img;
    }

    public static Image2 loadImage(String filePath, boolean deferred) {
        if (ImageLoader.cache == null) {
            ImageLoader.cache = new ImageCache(15);
        }
        ImageLoader.cache.markRecent(filePath);
        Image2 img = ImageLoader.cache.get(filePath);
        if (img != null) {
            return img;
        }
        img = AvatarCache.load(filePath, null, 1);
        if (img != null) {
            return img;
        }
        if (deferred) {
            img = AvatarCache.load(filePath, false);
            if (img != null) {
                ImageLoader.cache.put(filePath, img);
            }
        } else {
            AvatarCache.load(filePath, null, 16);
        }
        if (img == null) {
            img = DeviceProfile.avatarIcon;
        }
        return img;
    }

    public static boolean isCached(String key) {
        if (ImageLoader.cache == null) {
            return false;
        }
        return ImageLoader.cache.isRecent(key);
    }

    public static void evict(String key) {
        if (ImageLoader.cache == null) {
            return;
        }
        ImageLoader.cache.remove(key);
    }
}
