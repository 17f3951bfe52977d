/*
 * Adds no members; it is a ClassNameProvider under another type name.
 */
package com.mivorio.dev660614.app713043;

@SuppressWarnings("UnusedDeclaration")
public interface ExtendedClassNameProvider extends ClassNameProvider {
}
