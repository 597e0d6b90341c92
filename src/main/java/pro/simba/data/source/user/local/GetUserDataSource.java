/*
 * Declares an empty public class with no fields or methods.
 */
package pro.simba.data.source.user.local;

public class GetUserDataSource {
}
