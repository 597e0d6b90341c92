/*
 * Carries no fields; it is passed as the searchParam of GroupService.advancedSearchGroup.
 */
package pro.simba.imsdk.service;

public class GroupSearchParam {
}
