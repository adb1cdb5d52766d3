// Stand-in for the ACF command framework (co.aikar.commands.CommandCompletions): only what this project uses.
package co.aikar.commands;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Named value lists ("completions"), ids ignoring case. {@code @Values("@id")} accepts only the
 * values of completion {@code id}.
 */
public class CommandCompletions<C> {

  private final Map<String, CommandCompletionHandler<C>> handlers = new HashMap<>();

  public void registerCompletion(String id, CommandCompletionHandler<C> handler) {
    this.handlers.put(id.toLowerCase(Locale.ROOT), handler);
  }

  public void registerStaticCompletion(String id, Collection<String> list) {
    List<String> values = List.copyOf(list);
    this.registerCompletion(id, context -> values);
  }

  boolean has(String id) {
    return this.handlers.containsKey(id.toLowerCase(Locale.ROOT));
  }

  /**
   * The current values of a completion (a handler is asked anew on every call).
   */
  Collection<String> of(String id, C context) {
    CommandCompletionHandler<C> handler = this.handlers.get(id.toLowerCase(Locale.ROOT));
    return handler == null ? List.of() : handler.getCompletions(context);
  }

  public interface CommandCompletionHandler<C> {

    Collection<String> getCompletions(C context);

  }

}
