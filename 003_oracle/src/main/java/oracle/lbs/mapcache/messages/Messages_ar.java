/*
 * Supplies Arabic text for a map client's error messages, navigation tooltips, unit abbreviations
 * and drawing-tool labels, each looked up by a string key. ResourceBundle lookup picks this class
 * when the Arabic locale is requested, and ListResourceBundle turns the array returned by
 * getContents into a key-to-string table. Error entries are keyed by MAPVIEWER codes, and
 * interface entries by short camel-case names such as panNInfoTip.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class for Arabic locales because its name is the base name
 * plus "_ar". A key that is absent here falls back to the parent bundle, and if no bundle has it,
 * getString throws MissingResourceException.
 */
public class Messages_ar extends ListResourceBundle {
  /**
   * Returns the shared static array itself rather than a copy. ListResourceBundle reads it when it
   * first builds its lookup map, and a caller that edits the returned rows changes the data for
   * every user of the class.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is a {key, value} pair with a String key and an Arabic String value. The error codes
   * run from MAPVIEWER-05500 to 05528 but skip 05515, so that code resolves only through a parent
   * bundle. Several unit keys share text: "kilometers" and "km" map to the same abbreviation, as
   * do "miles" and "mi", "meters" and "m", and "feet" and "ft". Keys must match the requested ones
   * exactly, including "retangleTool".
   */
  static final Object[][] contents = {
      {"MAPVIEWER-05500", "خطأ داخلي في عميل Oracle Maps."
      },
      {"MAPVIEWER-05501", "لم يتم العثور على طبقة تجانب التخطيط Map tile. تحقق من اسم طبقة تجانب التخطيط و/أو اسم مصدر البيانات."
      },
      {"MAPVIEWER-05502", "لا يمكن الحصول على معلومات تكوين طبقة تجانب التخطيط Map tile."
      },
      {"MAPVIEWER-05503", "لا يمكن أن يكون معرف FOI خاليًا."
      },
      {"MAPVIEWER-05504", "لم يتم تعريف عنوان URL الأساسي لخادم MapViewer."
      },
      {"MAPVIEWER-05505", "تم تحديد نقطة مركزية خاطئة في التخطيط. يجب أن تكون نقطة MVSdoGeometry."
      },
      {"MAPVIEWER-05506", "مستوى التقريب/الإبعاد غير صالح."
      },
      {"MAPVIEWER-05507", "لا يمكن أن يكون اسم طبقة تجانب التخطيط Map tile خاليًا. "
      },
      {"MAPVIEWER-05508", "معرف FOI مستخدم بالفعل، الرجاء انتقاء معرف جديد."
      },
      {"MAPVIEWER-05509", "اسم طبقة FOI التي تستند إلى سمات مستخدم بالفعل، الرجاء انتقاء اسم جديد."
      },
      {"MAPVIEWER-05510", "لا يمكن العثور على طبقة FOI تستند إلى سمات."
      },
      {"MAPVIEWER-05511", "حدث خطأ أثناء إرسال طلب إلى خادم MapViewer."
      },
      {"MAPVIEWER-05512", "لم يتم رسم نقاط كافية."
      },
      {"MAPVIEWER-05513", "ليس نوع خط أو مضلع MVSdoGeometry صالحًا."
      },
      {"MAPVIEWER-05514", "يتعين وجود أشكال هندسية للترشيح في وضع التمييز فقط."
      },
      {"MAPVIEWER-05516", "الاتصال المتزامن عن بُعد غير مدعوم عند استخدام اتصال عن بُعد بخلاف AJAX في Oracle Maps."
      },
      {"MAPVIEWER-05517", "سلسلة الطلب طويلة للغاية بالنسبة للاستدعاء عن بُعد بخلاف AJAX في Oracle Maps."
      },
      {"MAPVIEWER-05518", "لم تتم إضافة طبقة تجانب التخطيط Map tile بنجاح."
      },
      {"MAPVIEWER-05519", "هناك معلمة واحدة أو أكثر مفقودة أو غير صالحة."
      },
      {"MAPVIEWER-05520", "معرف SRID للهندسة خالٍ."
      },
      {"MAPVIEWER-05521", "لا يمكن أن تكون وظيفة معاودة الاتصال خالية عندما يكون طلب XMLHttp/XMLHttpRequest المضمن الخاص بالمتصفح معطلاً."
      },
      {"MAPVIEWER-05522", "تحويل نظام الإحداثيات على جانب العميل غير مدعوم."
      },
      {"MAPVIEWER-05523", "لا يمكن معالجة الاستجابة من خادم MapViewer."
      },
      {"MAPVIEWER-05524", "تمييز ميزة السمة معطل لهذه السمة."
      },
      {"MAPVIEWER-05525", "لم تتم إضافة السمة إلى طبعة MVMapView."
      },
      {"MAPVIEWER-05526", "لم تتم تهيئة المخطط. الرجاء المحاولة مرة أخرى لاحقًا."
      },
      {"MAPVIEWER-05527", "نوع بيانات المعلمة غير صحيح. "
      },
      {"MAPVIEWER-05528",
       "تشتمل طبقات تجانب الخريطة على تعريفات مستويات تقريب/إبعاد مختلفة. ستتم فقط إضافة طبقة تجانب الخريطة المضافة مؤخرًا إلى الخريطة."
      },
      {"marqueeZoomHint", "انقر على المستطيل للتقريب!"
      },
      {"panNWInfoTip", "الاتجاه نحو الشمال الغربي"
      },
      {"panNInfoTip", "الاتجاه نحو الشمال"
      },
      {"panNEInfoTip", "الاتجاه نحو الشمال الشرقي"
      },
      {"panWInfoTip", "الاتجاه نحو الغرب"
      },
      {"panEInfoTip", "الاتجاه نحو الشرق"
      },
      {"panSWInfoTip", "الاتجاه نحو الجنوب الغربي"
      },
      {"panSInfoTip", "الاتجاه نحو الجنوب"
      },
      {"panSEInfoTip", "الاتجاه نحو الجنوب الشرقي"
      },
      {"panCenterInfoTip", "الصفحة الرئيسية"
      },
      {"sliderBarInfoTip", "انقر لتغيير مستوى التقريب/الإبعاد"
      },
      {"sliderInfoTip", "اسحب لتغيير مستوى التقريب/الإبعاد"
      },
      {"zoomInInfoTip", "تقريب"
      },
      {"zoomOutInfoTip", "إبعاد"
      },
      {"scaleBarInfoTip", "تدرج عند مركز التخطيط"
      },
      {"kilometers", "كم"
      },
      {"miles", "ميل"
      },
      {"meters", "م"
      },
      {"feet", "قدم"
      },
      {"delete", "حذف"
      },
      {"addPoint", "إضافة نقطة"
      },
      {"finish", "إنهاء"
      },
      {"clear", "مسح"
      },
      {"totalDistance", "المسافة الإجمالية:"
      },
      {"km", "كم"
      },
      {"m", "م"
      },
      {"cm", "سم"
      },
      {"mi", "ميل"
      },
      {"yd", "ياردة"
      },
      {"ft", "قدم"
      },
      {"clearButton", "زر المسح"
      },
      {"redlineTool", "أداة Redline"
      },
      {"distanceTool", "أداة المسافة"
      },
      {"circleTool", "أداة الدائرة"
      },
      {"retangleTool", "أداة المستطيل"
      },
      {"marqueeZoomTool", "أداة تركيز التظليل"
      }
  };
}
