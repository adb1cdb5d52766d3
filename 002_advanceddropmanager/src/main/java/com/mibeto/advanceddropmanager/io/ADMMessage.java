/*
 * Sends a chat message preceded by a colour-coded ADM prefix.
 */
package com.mibeto.advanceddropmanager.io;

import org.bukkit.command.CommandSender;

public class ADMMessage {

  public static void send(CommandSender receiver, String message) {
    receiver.sendMessage("§e[§fADM§e] §7" + message);
  }

}
