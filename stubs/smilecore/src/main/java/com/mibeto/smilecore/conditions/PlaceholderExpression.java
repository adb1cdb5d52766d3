// Stand-in for the SmileCore library plugin (conditions.PlaceholderExpression): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.conditions;

import com.mibeto.smilecore.guis.GUIItem;
import com.mibeto.smilecore.language.Translations;
import com.mibeto.smilecore.papi.PapiProvider;
import com.mibeto.smilecore.util.ChatInput;
import com.mibeto.smilecore.util.ItemBuilder;
import com.mibeto.smilecore.util.UtilPlayer;

import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * An expression such as {@code %player_y% < 100 & %player_biome% = "PLAINS"} or
 * {@code %player_level% * 0.5 + 5}, its placeholders resolved per player through PlaceholderAPI
 * (see ExpressionParser for the grammar). Only the text is stored (JSON); the parsed form is
 * rebuilt on first use. Equality is by identity.
 */
public class PlaceholderExpression {

  private String original;
  private transient ExpressionParser.Node compiled;

  public PlaceholderExpression(String original) {
    this.original = original;
  }

  public String getOriginal() {
    return this.original;
  }

  public void update(String expression) {
    this.original = expression;
    this.compiled = null;
  }

  private ExpressionParser.Node compiled() {
    if (this.compiled == null) {
      this.compiled = ExpressionParser.parse(this.original);
    }
    return this.compiled;
  }

  /**
   * The parsed form, every operation in parentheses.
   */
  public String getCompiledRepresentation() {
    return this.compiled().show(placeholder -> placeholder);
  }

  /**
   * The parsed form with the player's placeholder values.
   */
  public String getEvaluatedRepresentation(Player player) {
    return this.compiled().show(placeholder -> PapiProvider.replace(placeholder, player));
  }

  /**
   * The value for the player (a comparison gives 1 or 0); 0 when the expression is invalid or
   * does arithmetic on a text.
   */
  public double evaluate(Player player) {
    try {
      return ExpressionParser.toNumber(this.compiled().evaluate(placeholder -> PapiProvider.replace(placeholder, player)));
    } catch (IllegalArgumentException e) {
      return 0;
    }
  }

  public boolean fulfilledBy(Player player) {
    return player != null && ExpressionParser.isTrue(this.evaluate(player));
  }

  public ItemStack getIcon() {
    return new ItemBuilder(Material.PAPER)
        .name("§f" + this.original)
        .build();
  }

  /**
   * Left click: the player types a new text into chat, then onEdit runs. Right click: onDelete
   * gets this expression.
   */
  public GUIItem getEditIcon(Runnable onEdit, Consumer<PlaceholderExpression> onDelete) {
    return GUIItem.builder()
        .iconCreator(player -> new ItemBuilder(this.getIcon())
            .lore("", Translations.translate("§7Left[§aEdit§7] §7Right[§cDelete§7]"))
            .build())
        .eventConsumer(event -> {
          Player player = (Player) event.getWhoClicked();
          UtilPlayer.playUIClick(player);
          if (event.isLeftClick()) {
            player.closeInventory();
            player.sendMessage(Translations.translate("§fThe current expression is §e%s").formatted(this.original));
            player.sendMessage(Translations.translate("§fEnter a new expression into chat:"));
            ChatInput.getInput(player, input -> {
              this.update(input);
              onEdit.run();
            });
          } else if (event.isRightClick()) {
            onDelete.accept(this);
          }
        }).build();
  }

}
