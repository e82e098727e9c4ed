// Stand-in for the host editor's typing settings, read from an .editorconfig beside the file
// (sections ignored); spaces of 4 where there is none.
package fleet.frontend.editor.editorconfig

import andel.editor.TransientDocument
import java.nio.file.Files
import java.nio.file.Path

enum class IndentStyle { Space, Tab }

fun TransientDocument.getFileAddress(): Path? = path

fun TransientDocument.getTypingSettings(): TypingSettings = TypingSettings

object TypingSettings {
  fun indentStyle(address: Path?): IndentStyle =
    if (read(address)["indent_style"] == "tab") IndentStyle.Tab else IndentStyle.Space

  fun tabWidth(address: Path?): Int = read(address)["tab_width"]?.toIntOrNull() ?: 4

  fun indentSize(address: Path?): Int = read(address)["indent_size"]?.toIntOrNull() ?: 4

  private fun read(address: Path?): Map<String, String> {
    // Only the .editorconfig in the file's own folder is read; the EditorConfig standard also
    // searches the parent folders up to one marked root.
    val file = address?.resolveSibling(".editorconfig")?.takeIf { Files.isRegularFile(it) } ?: return emptyMap()
    return Files.readAllLines(file).map { it.split("=", limit = 2) }.filter { it.size == 2 }
      .associate { (key, value) -> key.trim().lowercase() to value.trim().lowercase() }
  }
}
