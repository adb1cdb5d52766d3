// Stand-in for PhoenixAPI's holograms (net.crytec.phoenix.api.holograms.PhoenixHologramTextLine): only the members this project calls.
package net.crytec.phoenix.api.holograms;

/** One text line of a {@link PhoenixHologram}. */
public class PhoenixHologramTextLine {

  private final PhoenixHologram hologram;
  private String text;

  PhoenixHologramTextLine(final PhoenixHologram hologram, final String text) {
    this.hologram = hologram;
    this.text = text;
  }

  public String getText() {
    return this.text;
  }

  /** Changes the text; the hologram shows again only when the text differs. */
  public void update(final String text) {
    if (!text.equals(this.text)) {
      this.text = text;
      this.hologram.show();
    }
  }
}
