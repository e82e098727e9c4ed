// Stand-in for the host editor's language id.
package fleet.api.workspace.document

data class LanguageId(val name: String)
