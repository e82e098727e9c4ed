// Stand-in for the host editor's aspect provider: which of a language's types are comments and
// which whitespace.
package fleet.frontend.lang.aspects

import andel.editor.TransientDocument
import fleet.ast.NodeAspectKey
import fleet.ast.NodeAspectMap

class NodeAspectProvider(private val maps: Map<NodeAspectKey<*>, NodeAspectMap<*>>) {
  @Suppress("UNCHECKED_CAST")
  fun <T> getAspectMap(key: NodeAspectKey<T>): NodeAspectMap<T> = (maps[key] ?: NodeAspectMap<T>(emptyMap())) as NodeAspectMap<T>
}

fun TransientDocument.getNodeAspectProvider(): NodeAspectProvider = language.aspects
