/*
 * Chooses the "host:port" strings for the long and short links. Each getter first asks
 * serverAddress and returns any non-empty value from it directly. Otherwise it returns the first
 * entry of its cached Vector, filling an empty Vector from the host and IP lists stored in
 * ConfigStore, a default name and, for the long link, the fixed IP arrays. removeLongHost and
 * removeShortHost drop a failing entry so the next call moves on to the next one, and clearHosts
 * empties both lists. getLongHost also records the chosen port in currentPort.
 */
package unnamed;

import java.util.Vector;

public final class IpStrategy {
    private static boolean ready = false;
    /**
     * Last long entry returned; set to null by removal or clearHosts.
     */
    private static String currentLongHost = null;
    private static String currentShortHost = null;
    /**
     * Entries in try order, each "host:port"; index 0 is what getLongHost returns. Adds do not
     * check for duplicates.
     */
    private static Vector longHosts = new Vector();
    private static Vector shortHosts = new Vector();
    /**
     * Port part of the last getLongHost result, or "" when it had no colon.
     */
    public static String currentPort = "8080";
    /**
     * Read from config key 164 on every addLongHost; "80" puts port 80 ahead of 8080.
     */
    public static String configPort = "";
    /**
     * When true, getLongHost loads stored IPs before stored host names and puts the fixed IPs
     * ahead of the default name.
     */
    private static boolean storageFirst = false;
    private static String hardCodeCnIps[] = {
            "203.0.113.1", "203.0.113.2", "203.0.113.3"
    };
    private static String hardCodeHkIps[] = {
            "203.0.113.4",  "203.0.113.5"
    };
    private static String longPorts[] = {
            "8080", "80"
    }; 
    private static String alterLongPorts[] = {
            "80", "8080"
    };
    private static String shortPorts[] = {
            "80"
    };

    static {
        String[] spareCnIps = {"203.0.113.6", "203.0.113.7", "203.0.113.8"};
        String[] spareHkIps = {"203.0.113.9", "203.0.113.10", "203.0.113.11"};
    }

    /**
     * Ignores null or empty input. The text must equal a stored "host:port" entry, and
     * removeElement drops only the first equal one, so a host added twice remains once.
     */
    public static synchronized void removeLongHost(String host) {
        if(host == null || host.length() <= 0) {
            return;
        } else {
            new StringBuffer("long dns not available,del host = ").append(host).toString();
            LogWriter.emptyHook2();
            currentLongHost = null;
            longHosts.removeElement(host);
            return;
        }
    }

    /**
     * Example: host "h" with config port other than "80" appends "h:8080" then "h:80"; with "80"
     * it appends "h:80" then "h:8080".
     */
    private static synchronized void addLongHost(String host) {
        String Host;
        configPort = ConfigStore.getInstance().getString((short) 164);

        if (!StringUtil.isEmpty(configPort) && configPort.equals("80")) {

            for(int i = 0; i < alterLongPorts.length; i++) {
                Host = host + ":" + alterLongPorts[i];
                longHosts.addElement(Host);
                LogWriter.info("IPstrategy", "add long connect dns = " + Host);
            }

        } else {

            for(int i = 0; i < longPorts.length; i++) {
                Host = host + ":" + longPorts[i];
                longHosts.addElement(Host);
                LogWriter.info("IPstrategy", "add long connect dns = " + Host);
            }

        }
    }

    /**
     * synchronized, so the check-then-fill of longHosts happens under the class lock.
     */
    public static synchronized String getLongHost() {
        String host;

        try {
            currentLongHost = serverAddress(true);

            if (currentLongHost != null && currentLongHost.length() > 0) {
                return currentLongHost;
            }

            if (!longHosts.isEmpty()) {
                currentLongHost = (String) longHosts.elementAt(0);
                return currentLongHost;
            }

            LogWriter.info("IPstrategy", "longIpList is empty,load dns from storage");

            // The order of the loads decides the order of attempts, because entries are appended
            // and index 0 is returned first.
            if(storageFirst) {
                loadBuildIpDns();
                loadHostListDns();
                addHardCodeIps();
                if(longHosts.isEmpty()){
                    if(AppUtils.isChinaMobile()) {
                        addLongHost("persist.chatnet.example");
                    } else {
                        addLongHost("persist-intl.chatnet.example");
                    }
                }
            } else {
                loadHostListDns();
                loadBuildIpDns();
                if(longHosts.isEmpty()){
                    if(AppUtils.isChinaMobile()) {
                        addLongHost("persist.chatnet.example");
                    } else {
                        addLongHost("persist-intl.chatnet.example");
                    }
                }
                addHardCodeIps();
            }

            currentLongHost = (String) longHosts.elementAt(0);
            return currentLongHost;
        } catch (Exception e) {
            LogWriter.error("IPStrategy long", e.toString());
            if(AppUtils.isChinaMobile()) {
                addLongHost("persist.chatnet.example");
            } else {
                addLongHost("persist-intl.chatnet.example");
            }
            currentLongHost = (String) longHosts.elementAt(0);
            return currentLongHost;
        } finally {

            // Runs after each return, including the serverAddress path. Example: "abc:8080" sets
            // currentPort to "8080"; "abc" or an empty result sets it to "".
            host = currentLongHost;

            if (host != null && host.length() > 0) {
                int i = host.indexOf(":");
                if (i > 0) {
                    currentPort = host.substring(i + 1);
                } else {
                    currentPort = "";
                }
            } else {
                currentPort = "";
            }

        } 
    }

    private static void loadHostListDns() throws DnsException {
        LogWriter.debug("IPstrategy", "ready addLongHostDns");
        // Stored host list under config key 155; nothing is added when it is absent.
        byte[] save = ConfigStore.getInstance().getBytes2((short) 155);
        if (save != null) {
            HostList hostList = HostList.parseFrom(save);
            addHostListDns(hostList);
        }
    }

    private static void loadBuildIpDns() throws DnsException {
        LogWriter.debug("IPstrategy", "ready addBuildIP");
        // Stored IP list under config key 154.
        byte[] save = ConfigStore.getInstance().getBytes2((short) 154);
        if (save != null) {
            IpList ipList = IpList.parseFrom(save);
            addBuildIpDns(ipList);
        }
    }

    /**
     * Only entries whose origin is the long link's default name count, and each substitute expands
     * into one entry per port.
     */
    private static void addHostListDns(HostList hostList) {
        if (hostList != null) {
            LogWriter.debug("IPstrategy", "dns in storage hlist count = "+hostList.size());
            for (int i = 0; i < hostList.size(); i++) {
                HostEntry host = (HostEntry) hostList.getHosts().get(i);
                new StringBuffer("hostNew Origin dns = ").append(host.getOrigin()).toString();
                LogWriter.emptyHook2();
                new StringBuffer("hostNew Substitute dns = ").append(host.getSubstitute()).toString();
                LogWriter.emptyHook2();
                if (host.getOrigin().equals("persist.chatnet.example"))
                    addLongHost(host.getSubstitute());
            } 
        }
    }

    /**
     * Each address is cut at its first zero byte and skipped when that leaves nothing; the
     * remaining bytes become a String in the platform default charset.
     */
    private static void addBuildIpDns(IpList ipList) {
        if (ipList != null) {
            for (int i = 0; i < ipList.size(); i++) {
                IpRecord ipRecord = (IpRecord) ipList.getList().get(i);
                if (ipRecord != null) {
                    byte[] address = trimNullBytes(ipRecord.getAddress().toByteArray());
                    if (address != null) {
                        String host = new String(address);
                        addLongHost(host);
                    } 
                } 
            } 
        }
    }

    /**
     * Picks hardCodeCnIps or hardCodeHkIps by the same AppUtils check that chooses the default
     * name.
     */
    private static void addHardCodeIps() {
        LogWriter.debug("IPstrategy", "ready addHardCodeIP");
        if (AppUtils.isChinaMobile()) {
            for (int i = 0; i < hardCodeCnIps.length; i++)
                addLongHost(hardCodeCnIps[i]);
        } else {
            for (int i = 0; i < hardCodeHkIps.length; i++)
                addLongHost(hardCodeHkIps[i]);
        }
    }

    /**
     * Adds nothing unless both lists are non-null. It appends after the current entries without
     * clearing, so repeated calls create duplicates.
     */
    public static void addStorageDns(HostList hostList,IpList ipList) {
        if (hostList != null && ipList != null) {
            addHostListDns(hostList);
            addBuildIpDns(ipList);
            addHardCodeIps();
        } 
    }

    /**
     * Takes effect only the next time getLongHost finds longHosts empty.
     */
    public static synchronized void setStorageFirst(boolean enabled) {
        storageFirst = enabled;
    }

    /**
     * Same rules as removeLongHost, applied to shortHosts.
     */
    public static synchronized void removeShortHost(String host) {
        if(host == null || host.length() <= 0) {
            return;
        } else {
            new StringBuffer("short dns not available,del host = ").append(host).toString();
            LogWriter.emptyHook2();
            currentShortHost = null;
            shortHosts.removeElement(host);
            return;
        }
    }

    /**
     * Not synchronized itself; getShortHost, which is, calls it. Example: "h" becomes "h:80".
     */
    private static void addShortHost(String host) {
        for(int i = 0; i < shortPorts.length; i++) {
            String shortHost = host + ":" + shortPorts[i];
            shortHosts.addElement(shortHost);
            new StringBuffer("add short connect dns = ").append(shortHost).toString();
            LogWriter.emptyHook2();
        } 
    }

    /**
     * Fill order when the list is empty: substitutes for the short default name from the host list
     * under key 155, the default name only if nothing was added, then the stored short IPs under
     * key 154 appended after.
     */
    public static synchronized String getShortHost() {

        try {
            currentShortHost = serverAddress(false);

            if (currentShortHost != null && currentShortHost.length() > 0) {
                return currentShortHost;
            }

            if (!shortHosts.isEmpty()) {
                currentShortHost = (String) shortHosts.elementAt(0);
                return currentShortHost;
            }

            LogWriter.info("IPstrategy", "shortIpList is empty,load dns from storage");

            byte[] save = ConfigStore.getInstance().getBytes2((short) 155);
            if (save != null) {
                HostList hostList = HostList.parseFrom(save);
                if (hostList != null) {
                    for (int i = 0; i < hostList.size(); i++) {
                        HostEntry host = (HostEntry) hostList.getHosts().get(i);
                        if (host.getOrigin().equals("brief.chatnet.example")) {
                            addShortHost(host.getSubstitute());
                        }
                    } 
                } 
            }

            if(shortHosts.isEmpty()){
                if(AppUtils.isChinaMobile()) {
                    addShortHost("brief.chatnet.example");
                } else {
                    addShortHost("brief-intl.chatnet.example");
                }
            }
       
            save = ConfigStore.getInstance().getBytes2((short) 154);
            if (save != null) {
                IpList ipList = IpList.parseFrom(save);
                if (ipList != null) {
                    for (int i = 0; i < ipList.shortSize(); i++) {
                        IpRecord ipRecord = (IpRecord) ipList.getShortList().get(i);
                        if (ipRecord != null) {
                            byte[] address = trimNullBytes(ipRecord.getAddress().toByteArray());
                            if (address != null) {
                                String host = new String(address);
                                addShortHost(host);
                            }
                        }
                    } 
                } 
            }

            currentShortHost = (String) shortHosts.elementAt(0);
            return currentShortHost;
        } catch (Exception e) {
            LogWriter.error("IPStrategy short", e.toString());
            if(AppUtils.isChinaMobile()) {
                addShortHost("brief.chatnet.example");
            } else {
                addShortHost("brief-intl.chatnet.example");
            }
            currentShortHost = (String) shortHosts.elementAt(0);
            return currentShortHost;
        } 
    }

    /**
     * The next getter call refills both lists; currentPort keeps its last value.
     */
    public static synchronized void clearHosts() {
        currentLongHost = null;
        currentShortHost = null;
        shortHosts.removeAllElements();
        longHosts.removeAllElements();
    }

    /**
     * Example: "h:80" becomes "h". A colon at index 0 or no colon leaves the input unchanged, as
     * does null or empty.
     */
    public static String stripPort(String host) {
        if (host != null && host.length() > 0) {
            int pos = host.indexOf(":");
            if (pos > 0)
                return host.substring(0, pos); 
            return host;
        }
        return host;
    }

    // copies the bytes before the first zero byte; null if there are none
    private static byte[] trimNullBytes(byte[] b) {
        if (b != null) {
            int len;
            for (len = 0; len < b.length && b[len] != 0;  len++);
            if (len == 0)
                return null; 
            byte[] d = new byte[len];
            System.arraycopy(b, 0, d, 0, len);
            return d;
        } 
        return null;
    }

    /**
     * The replacement server, which takes the place of every host and address above: the system
     * property "wechat.server" or else the JAD property "Server-Address" ("host:port" of the HTTP
     * link), else 127.0.0.1:80. The long link uses "wechat.server.long" / "Server-Long-Address",
     * else the same host on port 8080.
     */
    static String serverAddress(boolean longLink) {
        String address = setting(longLink ? "wechat.server.long" : "wechat.server",
                longLink ? "Server-Long-Address" : "Server-Address");
        if (!StringUtil.isEmpty(address)) {
            return address;
        }
        // Example: for the long link with no long setting and a short setting "h:81", the port is
        // stripped and the result is "h:8080".
        String host = stripPort(setting("wechat.server", "Server-Address"));
        if (StringUtil.isEmpty(host)) {
            host = "127.0.0.1";
        }
        return host + (longLink ? ":8080" : ":80");
    }

    /**
     * The system property wins; only when it is empty is the application's property read, and an
     * exception there yields null.
     */
    private static String setting(String property, String appProperty) {
        String value = System.getProperty(property);
        if (StringUtil.isEmpty(value)) {
            try {
                value = com.tencent.mm.ui.WeChat.getInstance().getAppProperty(appProperty);
            } catch (Exception e) {
                value = null;
            }
        }
        return value;
    }
}
