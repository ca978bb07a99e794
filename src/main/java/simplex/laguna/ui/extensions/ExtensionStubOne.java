/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package simplex.laguna.ui.extensions;

public final class ExtensionStubOne {
}
