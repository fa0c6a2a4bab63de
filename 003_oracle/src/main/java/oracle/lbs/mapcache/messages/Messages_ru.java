/*
 * Supplies the Russian texts for error codes and map-control labels, as a ListResourceBundle whose
 * getContents hands back one static key/value table. By the standard ResourceBundle naming rule,
 * ResourceBundle.getBundle loads this class for a Russian locale under the base name
 * oracle.lbs.mapcache.messages.Messages. Keys are read exactly as written and are case-sensitive.
 * Texts that include trailing spaces are returned with those spaces intact.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle does the key lookup itself. It calls getContents once per bundle instance and
 * copies the pairs into a hash map, so getString or getObject never scans the array. A key that is
 * not in this table goes to the parent bundle, if one is set. Otherwise the lookup throws
 * MissingResourceException.
 */
public class Messages_ru extends ListResourceBundle
{
    /**
     * Gives back the shared static array itself, not a copy. Changing an element through the
     * returned reference would change the table for every instance that has not yet loaded its
     * map.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Each row must be a pair: a String key, then a non-null value. ListResourceBundle throws when
     * it loads a row whose key is not a String or whose value is null. If a key appeared twice,
     * the later row would win when the map is built. Error texts are keyed by their MAPVIEWER
     * code, so a caller can show the same code in any locale. The other keys are short names used
     * by controls and tools, such as "panNInfoTip" or "km".
     */
    static final Object[][] contents = 
    {
            { "MAPVIEWER-05500","Внутренняя ошибка клиента Oracle Maps."  },
			{ "MAPVIEWER-05501","Не найден мозаичный слой карты. Проверьте имя мозаичного слоя карты и/или имя источника данных."  },
			{ "MAPVIEWER-05502","Невозможно получить информацию о конфигурации мозаичного слоя карты."  },
			{ "MAPVIEWER-05503","Идентификатор FOI не может быть неопределенным."  },
			{ "MAPVIEWER-05504","Базовый адрес URL сервера не определен."  },
			{ "MAPVIEWER-05505","Указана неверная точка центра карты. Должна быть точкой MVSdoGeometry."  },
			{ "MAPVIEWER-05506","Недопустимое увеличение."  },
			{ "MAPVIEWER-05507","Имя мозаичного слоя карты не может быть неопределенным. "  },
			{ "MAPVIEWER-05508","Идентификатор FOI уже используется, выберите новый идентификатор."  },
			{ "MAPVIEWER-05509","Имя слоя FOI на базе оформления уже используется, выберите новое имя."  },
			{ "MAPVIEWER-05510","Невозможно найти слой FOI на базе оформления."  },
			{ "MAPVIEWER-05511","Ошибка при передаче запроса на сервер MapViewer."  },
			{ "MAPVIEWER-05512","Вычерчено недостаточное количество точек."  },
			{ "MAPVIEWER-05513","Не является допустимой линией или MVSdoGeometry с типом 'многоугольник'."  },
			{ "MAPVIEWER-05514","В режиме только выделения должен иметь фильтрующую геометрию." },
			{ "MAPVIEWER-05516","Синхронизированный удаленный вызов не поддерживается при использовании удаленного взаимодействия Oracle Maps без AJAX."  },
			{ "MAPVIEWER-05517","Для удаленного взаимодействия Oracle Maps без AJAX строка запроса имеет чрезмерную длину."  },
			{ "MAPVIEWER-05518","Мозаичный слой карты не добавлен надлежащим образом."  },
			{ "MAPVIEWER-05519","Один или несколько параметров отсутствуют или являются недопустимыми."  },
			{ "MAPVIEWER-05520","SRID геометрии является неопределенным."  },
			{ "MAPVIEWER-05521","Функция обратного вызова не может быть неопределенной, когда встроенный XMLHttp/XMLHttpRequest браузера отключен."  },
			{ "MAPVIEWER-05522","Преобразование системы координат на стороне клиента не поддерживается."  },
			{ "MAPVIEWER-05523","Невозможно обработать запрос от сервера MapViewer."  },
			{ "MAPVIEWER-05524","Выделение особенностей оформления для этого оформления отключено."  },
			{ "MAPVIEWER-05525","Оформление не добавлено в экземпляр MVMapView."  },
			{ "MAPVIEWER-05526","Карта не инициализирована. Повторите попытку позднее."  },
			{ "MAPVIEWER-05527","Неверный тип данных параметра. "  },
            { "MAPVIEWER-05528","У мозаичных слоев карты разные определения уровня масштаба. В карту будет добавлен только мозаичный слой карты, добавленный позже."  },


			// Tooltips for the map navigation controls, plus measurement and editing text
			{ "marqueeZoomHint", "Для увеличения масштаба щелкните внутри прямоугольника!" },
			{ "panNWInfoTip",	"Панорамировать на северо-запад" },
		   	{ "panNInfoTip",	"Панорамировать на север" },
			{ "panNEInfoTip",	"Панорамировать на северо-восток" },
			{ "panWInfoTip",	"Панорамировать на запад" },
			{ "panEInfoTip",	"Панорамировать на восток" },
			{ "panSWInfoTip",	"Панорамировать на юго-запад" },
			{ "panSInfoTip",	"Панорамировать на юг" },
			{ "panSEInfoTip",	"Панорамировать на юго-восток" },
			{ "panCenterInfoTip", "Домашняя" },
			{ "sliderBarInfoTip", "Щелкните для изменения увеличения" },
			{ "sliderInfoTip", "Отрегулируйте для изменения увеличения" },
			{ "zoomInInfoTip",	"Увеличить" },
			{ "zoomOutInfoTip",	"Уменьшить" },
			{ "scaleBarInfoTip",	"Масштаб в центре карты" },

			{ "kilometers", "км" },
			{ "miles", "мили" },
			{ "meters", "м" },
			{ "feet", "футы" },
			{ "delete", "Удалить" },
			{ "addPoint", "Добавить точку" },
			{ "finish", "Завершить" },
			{ "clear", "Очистить" },
			{ "totalDistance", "Общее расстояние:" },
			{ "km", "км" },
			{ "m", "м" },
			{ "cm", "см" },
			{ "mi", "мили" },
			{ "yd", "ярд" },
			{ "ft", "футы" },
	
			// Text for button titles
			{ "clearButton", "Кнопка 'Очистить'" },
			{ "redlineTool", "Средство внесения правки" },
			{ "distanceTool", "Средство задания расстояний" },
			{ "circleTool", "Средство создания окружностей" },
			{ "retangleTool", "Средство для вычерчивания прямоугольника" },
			{ "marqueeZoomTool",
					"Средство масштабирования по выделенной области" }

    };
}
