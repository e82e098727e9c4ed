// Stand-in for the host editor's typing assists and its Enter key.
package fleet.frontend.editor.typing

import andel.editor.TransientEditor
import fleet.frontend.lang.typingAssist.plainTextEnterHandler
import kotlinx.coroutines.runBlocking

sealed interface TypingAssistPropagationResult {
  object Continue : TypingAssistPropagationResult
  object Stop : TypingAssistPropagationResult
  class SecondaryHandler(val body: TransientEditor.() -> Unit) : TypingAssistPropagationResult
}

class TypingAssistScope(editor: TransientEditor) : TransientEditor by editor {
  val continuePropagation = TypingAssistPropagationResult.Continue
  val stopPropagation = TypingAssistPropagationResult.Stop
}

enum class SelectionFilter { OnlyCaret }

class EnterAssist(val id: String) {
  var selectionFilter: SelectionFilter? = null
  val onlyCaret = SelectionFilter.OnlyCaret
  var body: suspend TypingAssistScope.() -> TypingAssistPropagationResult = { continuePropagation }

  fun handler(body: suspend TypingAssistScope.() -> TypingAssistPropagationResult) {
    this.body = body
  }
}

class TypingAssistsBuilder {
  val enterAssists = mutableListOf<EnterAssist>()

  fun enter(id: String, configure: EnterAssist.() -> Unit) {
    enterAssists += EnterAssist(id).apply(configure)
  }
}

// The host's Enter: the registered handlers run in order until one stops; a secondary handler's
// body runs as the second step; when all continue, the plain Enter. afterStep runs after each step.
fun TypingAssistsBuilder.typeEnter(editor: TransientEditor, afterStep: () -> Unit = {}) = runBlocking {
  val result = enterAssists.firstNotNullOfOrNull { assist ->
    assist.body(TypingAssistScope(editor)).takeIf { it != TypingAssistPropagationResult.Continue }
  }
  if (result == null) editor.plainTextEnterHandler()
  afterStep()
  if (result is TypingAssistPropagationResult.SecondaryHandler) {
    editor.(result.body)()
    afterStep()
  }
}
