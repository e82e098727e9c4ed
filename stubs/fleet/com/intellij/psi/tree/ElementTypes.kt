// Stand-in for the host editor's syntax element types: each type is equal only to itself.
package fleet.com.intellij.psi.tree

open class IElementType(val debugName: String) {
  override fun toString(): String = debugName
}

class IFileElementType(debugName: String) : IElementType(debugName)

class TokenSet(vararg types: IElementType) {
  private val types = types.toSet()

  operator fun contains(type: IElementType?): Boolean = type in types
}
