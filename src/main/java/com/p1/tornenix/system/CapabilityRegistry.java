/*
 * Answers whether the device model has a named capability, from a table parsed once out of an XML
 * resource into a map of model name to capability set. hasCapability loads the table through the
 * static context, which must be set first, then looks up Build.MODEL and falls back to "Default".
 * If parsing throws, the table becomes a single "Default" entry with four built-in capabilities.
 */
package com.p1.tornenix.system;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Log;

import com.tornenix.ResourceIds;
import com.tornenix.util.XmlParserUtils;

import java.util.HashMap;
import java.util.HashSet;

public final class CapabilityRegistry {
    /**
     * Null until the first load; one set can sit under several model keys.
     */
    private static HashMap<String, HashSet<String>> capabilitiesByModel;
    public static Context context;

    public static boolean hasCapability(String str) {
        loadCapabilities(context);
        if (capabilitiesByModel.containsKey(Build.MODEL)) {
            return capabilitiesByModel.get(Build.MODEL).contains(str);
        }
        // If the table has neither this model nor "Default", get returns null and contains throws.
        return capabilitiesByModel.get("Default").contains(str);
    }

    private static synchronized void loadCapabilities(Context context) {
        synchronized (CapabilityRegistry.class) {
            if (capabilitiesByModel == null) {
                XmlResourceParser xml = context.getResources().getXml(ResourceIds.Xml2.capabilities);
                try {
                    capabilitiesByModel = new HashMap();
                    XmlParserUtils.expectStartTag(xml, "capabilities");
                    HashSet hashSet = null;
                    // Each phone tag starts a new set, each model tag maps that set under its
                    // text, and any other tag except name and notes is added to the current set.
                    // For phone, model "X", flash, the result is X -> {flash}. This works even
                    // though X is stored before flash is added, because the map holds the same set
                    // object.
                    while (true) {
                        XmlParserUtils.nextStartTag(xml);
                        String name = xml.getName();
                        // A null tag name is taken as the end of the document: the parser is
                        // closed and the entries read so far are kept.
                        if (name != null) {
                            if (name.equals("phone")) {
                                hashSet = new HashSet();
                            } else if (name.equals("model")) {
                                capabilitiesByModel.put(xml.nextText(), hashSet);
                            } else if (!(name.equals("name") || name.equals("notes"))) {
                                hashSet.add(name);
                            }
                        } else if (xml != null) {
                            try {
                                xml.close();
                                return;
                            } catch (Exception e) {
                                Log.w("TorneNix", e.getMessage(), e);
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                } catch (Exception e2) {
                    Exception exc = e2;
                    Log.e("TorneNix", exc.getMessage(), exc);
                    // Entries read before the failure are dropped here.
                    capabilitiesByModel = new HashMap();
                    HashSet hashSet2 = new HashSet();
                    hashSet2.add("hardware-keyboard");
                    hashSet2.add("hardware-camera-button");
                    hashSet2.add("notification-led");
                    hashSet2.add("notification-led-has-colors");
                    capabilitiesByModel.put("Default", hashSet2);
                    if (xml != null) {
                        try {
                            xml.close();
                        } catch (Exception e3) {
                            Log.w("TorneNix", e3.getMessage(), e3);
                        }
                    }
                } catch (Throwable th) {
                    if (xml != null) {
                        try {
                            xml.close();
                        } catch (Exception e4) {
                            Log.w("TorneNix", e4.getMessage(), e4);
                        }
                    }
                    throw th;
                }
            }
        }
    }
}
