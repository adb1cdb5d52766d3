// Stand-in for the ACF command framework: the routing of one registered command class (no public API).
package co.aikar.commands;

import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.Default;
import co.aikar.commands.annotation.HelpCommand;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Syntax;
import co.aikar.commands.annotation.Values;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Routes {@code /label args...} to the handler method whose {@code @Subcommand} words match the
 * longest prefix of the arguments (ignoring case, {@code |} separates alternatives of a word), then
 * fills its parameters: a first {@code Player} parameter makes the handler player-only;
 * {@code CommandSender}, {@code CommandIssuer} and {@code CommandHelp} are injected; every other
 * parameter takes the next argument ({@code String}, {@code int}, {@code double}, {@code boolean},
 * an enum by name ignoring case); a {@code String} as the last parameter takes the rest of the line.
 * No arguments run the {@code @Default} handler; unknown subcommands and wrong argument counts show
 * the help (the {@code @HelpCommand} handler, else the generated help page).
 */
final class CommandRouter {

  static final String NO_PERMISSION = "§cYou do not have permission to use this command.";
  static final String PLAYER_ONLY = "§cOnly a player can use this command.";
  static final String ERROR = "§cAn internal error occurred while running this command.";

  private static final List<Class<?>> INJECTED = List.of(CommandSender.class, CommandIssuer.class, CommandHelp.class);

  private final Plugin plugin;
  private final CommandCompletions<BukkitCommandCompletionContext> completions;
  private final BaseCommand command;
  private final String permission;
  private final List<Handler> subcommands = new ArrayList<>();
  private Handler defaultHandler;
  private Handler helpHandler;

  CommandRouter(Plugin plugin, CommandCompletions<BukkitCommandCompletionContext> completions, BaseCommand command) {
    this.plugin = plugin;
    this.completions = completions;
    this.command = command;
    this.permission = permissionOf(command.getClass().getAnnotation(CommandPermission.class));
    for (Method method : command.getClass().getMethods()) {
      Subcommand subcommand = method.getAnnotation(Subcommand.class);
      if (subcommand != null) {
        this.subcommands.add(new Handler(method, subcommand.value().trim().split("\\s+")));
      }
      if (method.isAnnotationPresent(HelpCommand.class)) {
        this.helpHandler = new Handler(method, new String[] {"help"});
        this.subcommands.add(this.helpHandler);
      }
      if (method.isAnnotationPresent(Default.class)) {
        this.defaultHandler = new Handler(method, new String[0]);
      }
      for (Parameter parameter : method.getParameters()) {
        Values values = parameter.getAnnotation(Values.class);
        for (String option : values == null ? new String[0] : values.value().split("\\|")) {
          if (option.startsWith("@") && !completions.has(option.substring(1))) {
            throw new IllegalStateException("Completion " + option + " of " + method + " is not registered");
          }
        }
      }
    }
    this.subcommands.sort(Comparator.comparing(Handler::path));
  }

  void execute(CommandSender sender, String label, String[] args) {
    if (!permitted(sender, this.permission)) {
      sender.sendMessage(NO_PERMISSION);
      return;
    }
    Handler target = args.length == 0 ? this.defaultHandler : null;
    for (Handler handler : this.subcommands) {
      if (handler.matches(args) && (target == null || handler.words.length > target.words.length)) {
        target = handler;
      }
    }
    if (target == null) {
      this.showHelp(null, sender, label);
      return;
    }
    this.run(target, sender, label, Arrays.copyOfRange(args, target.words.length, args.length));
  }

  /**
   * Runs the {@code @HelpCommand} handler (unless that is the one that failed), else sends the help page.
   */
  private void showHelp(Handler failed, CommandSender sender, String label) {
    if (this.helpHandler != null && this.helpHandler != failed) {
      this.run(this.helpHandler, sender, label, new String[0]);
    } else {
      this.sendHelpPage(sender, label);
    }
  }

  void sendHelpPage(CommandSender sender, String label) {
    sender.sendMessage("§eCommands of /" + label + ":");
    for (Handler handler : this.subcommands) {
      if (permitted(sender, handler.permission)) {
        String syntax = handler.syntax();
        sender.sendMessage("/" + label + " " + handler.path() + (syntax.isEmpty() ? "" : " " + syntax));
      }
    }
  }

  private void run(Handler handler, CommandSender sender, String label, String[] rest) {
    if (!permitted(sender, handler.permission)) {
      sender.sendMessage(NO_PERMISSION);
      return;
    }
    Parameter[] parameters = handler.method.getParameters();
    Object[] values = new Object[parameters.length];
    int next = 0;
    for (int i = 0; i < parameters.length; i++) {
      Class<?> type = parameters[i].getType();
      if (i == 0 && type == Player.class) {
        if (!(sender instanceof Player)) {
          sender.sendMessage(PLAYER_ONLY);
          return;
        }
        values[i] = sender;
      } else if (type == CommandSender.class) {
        values[i] = sender;
      } else if (type == CommandIssuer.class) {
        values[i] = new CommandIssuer(sender);
      } else if (type == CommandHelp.class) {
        values[i] = new CommandHelp(this, label);
      } else if (next >= rest.length) {
        this.showHelp(handler, sender, label);
        return;
      } else {
        boolean restOfLine = type == String.class && i == parameters.length - 1;
        String arg = restOfLine ? String.join(" ", Arrays.copyOfRange(rest, next, rest.length)) : rest[next];
        next = restOfLine ? rest.length : next + 1;
        try {
          values[i] = this.parse(parameters[i], arg);
        } catch (IllegalArgumentException e) {
          sender.sendMessage("§c" + e.getMessage());
          return;
        }
      }
    }
    if (next < rest.length) {
      this.showHelp(handler, sender, label);
      return;
    }
    try {
      handler.method.invoke(this.command, values);
    } catch (InvocationTargetException e) {
      this.plugin.getLogger().log(Level.SEVERE, "Command /" + label + " failed", e.getCause());
      sender.sendMessage(ERROR);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private Object parse(Parameter parameter, String arg) {
    Values values = parameter.getAnnotation(Values.class);
    if (values != null) {
      arg = this.allowedValue(values.value(), arg);
    }
    Class<?> type = parameter.getType();
    if (type == String.class) {
      return arg;
    }
    if (type == int.class || type == Integer.class) {
      try {
        return Integer.parseInt(arg);
      } catch (NumberFormatException e) {
        throw new IllegalArgumentException("'" + arg + "' is not a whole number.");
      }
    }
    if (type == double.class || type == Double.class) {
      try {
        return Double.parseDouble(arg);
      } catch (NumberFormatException e) {
        throw new IllegalArgumentException("'" + arg + "' is not a number.");
      }
    }
    if (type == boolean.class || type == Boolean.class) {
      if (arg.equalsIgnoreCase("true") || arg.equalsIgnoreCase("false")) {
        return Boolean.parseBoolean(arg);
      }
      throw new IllegalArgumentException("'" + arg + "' is neither true nor false.");
    }
    if (type.isEnum()) {
      for (Object constant : type.getEnumConstants()) {
        if (((Enum<?>) constant).name().equalsIgnoreCase(arg)) {
          return constant;
        }
      }
      throw new IllegalArgumentException("Unknown " + type.getSimpleName() + ": '" + arg + "'.");
    }
    throw new IllegalStateException("Unsupported parameter type " + type.getName());
  }

  /**
   * {@code arg} as typed, when it is (ignoring case) among the options of a {@code @Values}: completion
   * ids {@code @id} and plain values, separated by {@code |}. Options that offer no value at all
   * leave the argument unchecked.
   */
  private String allowedValue(String spec, String arg) {
    boolean offered = false;
    for (String option : spec.split("\\|")) {
      Collection<String> allowed = option.startsWith("@")
          ? this.completions.of(option.substring(1), new BukkitCommandCompletionContext())
          : List.of(option);
      offered |= !allowed.isEmpty();
      for (String value : allowed) {
        if (value.equalsIgnoreCase(arg)) {
          return arg;
        }
      }
    }
    if (!offered) {
      return arg;
    }
    throw new IllegalArgumentException("'" + arg + "' is not a valid value here.");
  }

  private static String permissionOf(CommandPermission annotation) {
    return annotation == null ? null : annotation.value();
  }

  private static boolean permitted(CommandSender sender, String permission) {
    return permission == null || sender.hasPermission(permission);
  }

  /**
   * One handler method and the subcommand words that lead to it.
   */
  private static final class Handler {

    final Method method;
    final String[] words;
    final String permission;

    Handler(Method method, String[] words) {
      this.method = method;
      this.words = words;
      this.permission = permissionOf(method.getAnnotation(CommandPermission.class));
    }

    boolean matches(String[] args) {
      if (this.words.length == 0 || args.length < this.words.length) {
        return false;
      }
      for (int i = 0; i < this.words.length; i++) {
        if (Arrays.stream(this.words[i].split("\\|")).noneMatch(args[i]::equalsIgnoreCase)) {
          return false;
        }
      }
      return true;
    }

    /** The subcommand words as typed (first alternative of each). */
    String path() {
      return String.join(" ", Arrays.stream(this.words).map(word -> word.split("\\|")[0]).toList());
    }

    /** {@code @Syntax}, else one {@code <Name>} per argument parameter. */
    String syntax() {
      Syntax syntax = this.method.getAnnotation(Syntax.class);
      if (syntax != null) {
        return syntax.value();
      }
      List<String> parts = new ArrayList<>();
      Parameter[] parameters = this.method.getParameters();
      for (int i = 0; i < parameters.length; i++) {
        Class<?> type = parameters[i].getType();
        if ((i == 0 && type == Player.class) || INJECTED.contains(type)) {
          continue;
        }
        Values values = parameters[i].getAnnotation(Values.class);
        parts.add("<" + (values != null ? values.value().replace("@", "") : type.getSimpleName()) + ">");
      }
      return String.join(" ", parts);
    }

  }

  /**
   * The command-map entry of one alias name; every alias of a class shares one router.
   */
  static final class AliasCommand extends Command {

    private final CommandRouter router;

    AliasCommand(String name, CommandRouter router) {
      super(name);
      this.router = router;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
      this.router.execute(sender, label, args);
      return true;
    }

  }

}
