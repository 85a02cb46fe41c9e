/*
 * Loads agent modules by class name from ModuleRegistry, creates each one with its no-argument
 * constructor, and keeps those whose valid() is true in a static map keyed by that name, starting
 * them as they register. start() clears the map before registering, so a second call replaces
 * every module. getModuleInstance reads the same map, and INSTANCE is the single ModuleManager
 * that runs start.
 */
package com.blueware.agent.android.core;

import android.text.TextUtils;

import com.blueware.agent.android.core.utils.logs.AgentLog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModuleManager {

    private static final ModuleManager INSTANCE = new ModuleManager();
    /**
     * Keyed by the class name used to load the module; it is static, so all callers share one set
     * of modules.
     */
    static HashMap<String, AgentModule> modules = new HashMap();

    private ModuleManager() {

    }

    /**
     * Returns null, after logging, when the name is null or empty (TextUtils.isEmpty covers both)
     * or when the class cannot be found.
     */
    private static Class loadClass(String className) {

        Class result = null;
        try {

            if (TextUtils.isEmpty(className)) {
                AgentLog2.getAgentLog().debug(" class id is null ,will not execute classForName method  ");
            } else {
                result = Class.forName(className);
            }

        } catch (ClassNotFoundException ex) {

            AgentLog2.getAgentLog().error("" + ex.getMessage(), ex);
        }

        return result;

    }

    /**
     * Returns true only if the class loads, instantiates and reports valid. A class that is not an
     * AgentModule throws ClassCastException, which is not caught here and leaves start before the
     * remaining ids.
     */
    private boolean registerModule(String id, boolean autoInit) {

        boolean result = false;
        Class clazz = loadClass(id);
        if (clazz != null) {

            try {
                AgentModule newInstance = (AgentModule) clazz.newInstance();
                if (newInstance.valid()) {
                    // The module is in the map before start() runs, so it can already be found
                    // through getModuleInstance while it starts.
                    modules.put(id, newInstance);
                    if (autoInit) {
                        newInstance.start();
                    }

                } else {
                    AgentLog2.getAgentLog().debug("error plugin model,can't register ! ");
                    return result;
                }

            } catch (InstantiationException ex) {
                AgentLog2.getAgentLog().debug("error occured while model init exception InstantiationException  ,can't register ,id= " + id + ",msg=" + ex.getMessage());
                return result;
            } catch (IllegalAccessException ex) {
                AgentLog2.getAgentLog().debug("error occured while model init exception IllegalAccessException ,can't register ,id= " + id + ",msg=" + ex.getMessage());
                return result;
            }

            AgentLog2.getAgentLog().debug(" module with id :" + id + " registered ! ");
            result = true;

        }

        return result;

    }

    public static ModuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * A linear scan with equals on the key; a null id returns null, as does an id that was never
     * registered.
     */
    public static AgentModule getModuleInstance(String moduleId) {

        AgentModule result = null;

        if (modules == null || moduleId == null) {

            AgentLog2.getAgentLog().debug(" plugins or moduleId  is null ");
        } else {

            Iterator<Map.Entry<String, AgentModule>> entries = modules.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, AgentModule> entry = entries.next();
                if (moduleId.equals(entry.getKey())) {
                    result = entry.getValue();
                    break;
                }
            }
        }

        return result;
    }

    /**
     * An empty or null id list returns false and leaves the current map untouched. Otherwise it
     * returns true even if every registration fails; with duplicate ids, both instances start, but
     * the map keeps only the later one.
     */
    public boolean start() {

        boolean result = false;
        ArrayList<String> ids = ModuleRegistry.getModuleIds();
        if (ids == null || ids.size() == 0) {

            AgentLog2.getAgentLog().debug("there is no module found in configure file ! ");
        } else {
            modules.clear();
            for (int i = 0; i < ids.size(); i++) {
                registerModule(ids.get(i), true);
            }
            result = true;
        }
        return result;
    }

}
