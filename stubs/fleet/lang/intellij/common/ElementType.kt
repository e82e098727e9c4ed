// Stand-in for the host editor's typed view of a node's type.
package fleet.lang.intellij.common

import fleet.com.intellij.psi.tree.IElementType
import fleet.com.jetbrains.lang.syntax.SyntaxNode

val SyntaxNode.elementType: IElementType? get() = type as? IElementType
