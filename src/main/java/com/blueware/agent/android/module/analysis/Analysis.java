/*
 * Holds one session's report, made of a session id, a location and an ordered list of events,
 * which wrapBean turns into a JSON object under the keys uuid, location and events. The getters
 * replace a null id or location with empty values, so serialization never writes them as null.
 * copy gives a snapshot whose location and event list are new objects but whose entries are the
 * same Event instances.
 */
package com.blueware.agent.android.module.analysis;

import com.blueware.agent.android.core.bean.BeanWrapper;
import com.blueware.agent.android.core.bean.Location;
import com.blueware.agent.android.module.health.HealthCollectorHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Analysis implements BeanWrapper {

    private ArrayList<Event> events = new ArrayList<Event>();
    private Location location;
    private String uuid;

    public Analysis() {
        super();
    }

    public Analysis(String uuid, Location location, ArrayList<Event> events) {
        this.uuid = uuid;
        this.location = location;
        this.events = events;
    }

    /**
     * Requires location to be non-null, because it reads the field directly rather than through
     * getLocation.
     */
    public Analysis copy() {
        Analysis analysis = new Analysis();
        analysis.uuid = this.uuid;
        analysis.location = new Location();
        analysis.location.setCountryCode(this.location.getCountryCode());
        analysis.location.setRegionCode(this.location.getRegionCode());
        analysis.location.setCountry(this.location.getCountry());
        analysis.location.setCity(this.location.getCity());
        analysis.location.setIp(this.location.getIp());
        analysis.location.setLac(this.location.getLac());
        analysis.location.setCid( this.location.getCid());
        for(Event e: events){
            // Events are shared by reference, but the list is new, so BlueWareAnalysis can clear
            // its cached list after storing a copy and the copy keeps every event.
            analysis.events.add(e);
        }
        return analysis;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public Location getLocation() {
        if (location == null) {
            // Built from seven empty strings and kept in the field, so later calls return the same
            // object.
            location = new Location("", "", "", "", "", "", "");
        }
        return location;
    }

    public String getUuid() {
        if (uuid == null){
            uuid = "";
        }
        return uuid;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public JSONObject wrapBean() {
        // jsonObject is created before any put, so on a JSONException the error goes to the health
        // collector and a partly filled object is returned rather than null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uuid", getUuid());
            jsonObject.put("location", getLocation().wrapBean());

            JSONArray jsonArray = new JSONArray();
            for (Event event : getEvents()) {
                jsonArray.put(event.wrapBean());
            }
            jsonObject.put("events", jsonArray);
        } catch (JSONException e) {
            HealthCollectorHolder.getHealthCollector().addExecption(e, "Analysis module wrapBean exception ");
        }

        return jsonObject;
    }



}
