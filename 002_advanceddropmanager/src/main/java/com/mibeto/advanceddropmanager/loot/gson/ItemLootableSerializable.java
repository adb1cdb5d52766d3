/*
 * Gson adapter that writes an ItemLootable as just its ItemStack and reads it back the same way,
 * with the Gson context's ItemStack handling doing both conversions.
 */
package com.mibeto.advanceddropmanager.loot.gson;

import com.mibeto.advanceddropmanager.loot.ItemLootable;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.bukkit.inventory.ItemStack;

public class ItemLootableSerializable implements JsonSerializer<ItemLootable>, JsonDeserializer<ItemLootable> {

  @Override
  public ItemLootable deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
    // The whole element is read as an ItemStack and then wrapped.
    return new ItemLootable(context.deserialize(json, ItemStack.class));
  }

  @Override
  public JsonElement serialize(ItemLootable src, Type type, JsonSerializationContext context) {
    // Only the stack is written, matching what deserialize expects.
    return context.serialize(src.getItemStack());
  }

}
