/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package newmod.xml_sample;

public class PhoneNumber {
}
