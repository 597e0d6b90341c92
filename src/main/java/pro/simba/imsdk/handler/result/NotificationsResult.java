/*
 * Gathers four independent lists of BizGroup, BizType, EventTemplate and BizTemplate entries under
 * one BaseResult. Each list has its own getter and setter, and none is checked against another, so
 * the lists can differ in length.
 */
package pro.simba.imsdk.handler.result;

import java.util.ArrayList;

import pro.simba.imsdk.types.BizGroup;
import pro.simba.imsdk.types.BizTemplate;
import pro.simba.imsdk.types.BizType;
import pro.simba.imsdk.types.EventTemplate;

public class NotificationsResult extends BaseResult {
	
	private ArrayList<BizGroup> bizGroups;
	private ArrayList<BizType> bizTypes;
	private ArrayList<EventTemplate> eventTemplates;
	private ArrayList<BizTemplate> bizTemplates;
	
	/**
	 * All four lists start empty, so a result with nothing filled in can still be iterated without
	 * null checks.
	 */
	public NotificationsResult() {
		bizGroups = new ArrayList<BizGroup>();
		bizTypes = new ArrayList<BizType>();
		eventTemplates = new ArrayList<EventTemplate>();
		bizTemplates = new ArrayList<BizTemplate>();
	}

	public ArrayList<BizGroup> getBizGroups() {
		return bizGroups;
	}

	public ArrayList<BizType> getBizTypes() {
		return bizTypes;
	}

	public ArrayList<EventTemplate> getEventTemplates() {
		return eventTemplates;
	}

	public ArrayList<BizTemplate> getBizTemplates() {
		return bizTemplates;
	}
	
	/**
	 * Each setter stores the given reference itself, so passing null makes the matching getter
	 * return null.
	 */
	public void setBizGroups(ArrayList<BizGroup> bizGroups) {
		this.bizGroups = bizGroups;
	}
	
	public void setBizTypes(ArrayList<BizType> bizTypes) {
		this.bizTypes = bizTypes;
	}
	
	public void setEventTemplates(ArrayList<EventTemplate> eventTemplates) {
		this.eventTemplates = eventTemplates;
	}
	
	public void setBizTemplates(ArrayList<BizTemplate> bizTemplates) {
		this.bizTemplates = bizTemplates;
	}
}
