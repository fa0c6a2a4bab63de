/*
 * Supplies the Turkish texts for the map client: error messages keyed by MAPVIEWER codes, plus
 * tooltips, unit abbreviations and tool labels keyed by short names. ResourceBundle.getBundle
 * finds this class through the _tr suffix on the Messages base name in this package. It calls
 * getContents once and copies the pairs into a lookup table that getString and getObject then
 * read. A key not listed here falls through to the parent bundle, and if no bundle has it a
 * MissingResourceException is thrown.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass it must stay public with a no-argument constructor, so that
 * getBundle can create it by reflection.
 */
public class Messages_tr extends ListResourceBundle 
{
  /**
   * Returns the shared static array itself, which ListResourceBundle reads on the first lookup to
   * build its table, so later changes to the array are not seen by an already loaded bundle.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is a key/value pair: the key is cast to String and neither element may be null, or
   * loading fails with an exception. Keys are matched exactly, so callers must use spellings such
   * as retangleTool as written. Rows go into a hash map in order, so a repeated key would keep its
   * last value. Example: getString("miles") on this bundle returns "mil", and the trailing comma
   * after the last row is legal in a Java array initializer.
   */
  static final Object[][] contents = {
    {"MAPVIEWER-05500","Oracle Maps istemcisi dahili hatası."},
    {"MAPVIEWER-05501","Eşleme döşeme katmanı bulunamadı. Eşleme döşeme katmanı adını ve/veya veri kaynağı adını kontrol edin."},
    {"MAPVIEWER-05502","Eşleme döşeme katmanı konfigürasyon bilgileri alınamıyor."},
    {"MAPVIEWER-05503","FOI No'su boş bırakılamaz."},
    {"MAPVIEWER-05504","MapViewer sunucusu tabanlı URL tanımlanmadı."},
    {"MAPVIEWER-05505","Yanlış eşleme merkez noktası belirtildi. Bir MVSdoGeometry noktası olmalıdır."},
    {"MAPVIEWER-05506","Geçersiz yakınlaştırma düzeyi."},
    {"MAPVIEWER-05507","Eşleme döşeme katmanı adı boş olamaz. "},
    {"MAPVIEWER-05508","FOI No'su zaten kullanılıyor, lütfen yeni bir no seçin."},
    {"MAPVIEWER-05509","Tema tabanlı FOI katman adı kullanıldı, lütfen yeni bir ad seçin."},
    {"MAPVIEWER-05510","Tema tabanlı FOI katmanı bulunamadı."},
    {"MAPVIEWER-05511","MapViewer sunucusuna istek gönderilirken hata oluştu."},
    {"MAPVIEWER-05512","Yeterli sayıda nokta çizilmedi."},
    {"MAPVIEWER-05513","Geçerli bir çizgi veya çokgen türünde MVSdoGeometry değil."},
    {"MAPVIEWER-05514","Sadece vurgulama modundayken bir filtreleme geometrisi sahibi olmalıdır."},
    {"MAPVIEWER-05516","Oracle Maps'in AJAX dışı uzaktan erişimi kullanılırken eşzamanlı uzaktan çağrı desteklenmez."},
    {"MAPVIEWER-05517","İstek dizesi Oracle Maps'in AJAX dışı uzaktan erişimi için çok uzun."},
    {"MAPVIEWER-05518","Eşleme döşeme katmanı başarıyla eklenemedi."},
    {"MAPVIEWER-05519","Bir veya daha fazla parametre eksik veya geçersiz."},
    {"MAPVIEWER-05520","SRID geometrisi boş."},
    {"MAPVIEWER-05521","Gözatıcıya ait yerleşik XMLHttp/XMLHttpRequest devre dışı bırakıldığında geri çağırma fonksiyonu boş olamaz."},
    {"MAPVIEWER-05522","İstemci tarafı koordinat sistemi dönüştürme desteklenmiyor."},
    {"MAPVIEWER-05523","MapViewer sunucusunun yanıtı işlenemiyor."},
    {"MAPVIEWER-05524","Bu tema için tema özelliğini vurgulama devre dışı bırakıldı."},
    {"MAPVIEWER-05525","Tema bir MVMapView anına eklenmedi."},
    {"MAPVIEWER-05526","Eşleme başlatılamadı. Lütfen daha sonra tekrar deneyin."},
    {"MAPVIEWER-05527","Yanlış parametre veri türü. "},
    {"MAPVIEWER-05528","Eşleme döşeme katmanları farklı yakınlaştırma düzeyi tanımlarına sahip. Sadece sonra eklenen eşleme döşeme katmanı eşlemeye eklenecek."},
    {"marqueeZoomHint","Yakınlaştırmak için dikdörtgene tıklayın!"},
    {"panNWInfoTip","Kuzeybatıya Çevir"},
    {"panNInfoTip","Kuzeye Çevir"},
    {"panNEInfoTip","Kuzeydoğuya Çevir"},
    {"panWInfoTip","Batıya Çevir"},
    {"panEInfoTip","Doğuya Çevir"},
    {"panSWInfoTip","Güneybatıya Çevir"},
    {"panSInfoTip","Güneye Çevir"},
    {"panSEInfoTip","Güneydoğuya Çevir"},
    {"panCenterInfoTip","Giriş"},
    {"sliderBarInfoTip","Yakınlaştırma düzeyini değiştirmek için tıklayın"},
    {"sliderInfoTip","Yakınlaştırma düzeyini değiştirmek için sürükleyin"},
    {"zoomInInfoTip","Yakınlaştır"},
    {"zoomOutInfoTip","Uzaklaştır"},
    {"scaleBarInfoTip","Haritanın ortasına ölçekle"},
    {"kilometers","km"},
    {"miles","mil"},
    {"meters","m"},
    {"feet","fit"},
    {"delete","Sil"},
    {"addPoint","Yer Ekle"},
    {"finish","Son"},
    {"clear","Temizle"},
    {"totalDistance","Toplam Uzaklık:"},
    {"km","km"},
    {"m","m"},
    {"cm","cm"},
    {"mi","mil"},
    {"yd","yarda"},
    {"ft","fit"},
    {"clearButton","Temizle Düğmesi"},
    {"redlineTool", "Kırmızı Çizgi Aracı"},
    {"distanceTool","Uzaklık Aracı"},
    {"circleTool","Daire Aracı"},
    {"retangleTool","Dikdörtgen Aracı"},
    {"marqueeZoomTool","Çerçeveli Yakınlaştırma Aracı"},
  };
}
