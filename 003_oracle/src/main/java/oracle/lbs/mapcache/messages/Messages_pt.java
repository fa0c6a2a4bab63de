/*
 * Supplies European Portuguese text for the same keys as the other message bundles: error messages
 * under numbered error-code keys, map navigation tooltips, unit labels and tool names. getBundle
 * selects this class for the locale "pt" and for Portuguese locales with a country but no bundle
 * of their own; pt_PT, for example, falls back to it. It is also the parent of Messages_pt_BR in
 * the lookup chain.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * A lookup on a pt_BR bundle that misses there continues here. In the code shown, both classes
 * define the same key set, so this text is seen only for locales that resolve to "pt" rather than
 * "pt_BR". For example, getString("panEInfoTip") returns "Deslocamento para Este" here but
 * "Panorama Leste" for pt_BR.
 */
public class Messages_pt extends ListResourceBundle{
    /**
     * ListResourceBundle calls this lazily, on the first getObject, getKeys or keySet request, and
     * stores the pairs in a map. If a key appeared in two rows, the later row would replace the
     * earlier one in that map.
     */
    @Override
    public Object[][] getContents() {
        // Every call hands back the same static array, so building the bundle costs no more than
        // one pass over these rows.
        return contents;
    }

    /**
     * Unlike the Polish bundle, the abbreviation keys here map to full words. Both "km" and
     * "kilometers" give "quilómetros", and both "ft" and "feet" give "pés", so a distance label
     * reads the same whichever key a caller uses. Only "cm" stays abbreviated. Every value is a
     * String, so getString can return each entry directly.
     */
    static final Object[][] contents = {
        {"MAPVIEWER-05500","Erro interno do cliente do Oracle Maps."},
        {"MAPVIEWER-05501","A camada de mosaicos do mapa não foi encontrada. Verifique o nome da camada de mosaicos do mapa e/ou o nome da origem de dados."},
        {"MAPVIEWER-05502","Não é possível obter as informações de configuração da camada de mosaicos do mapa."},
        {"MAPVIEWER-05503","Não é possível que a ID de FOI seja nula."},
        {"MAPVIEWER-05504","O URL de base do servidor do MapViewer não está definido."},
        {"MAPVIEWER-05505","O ponto central do mapa especificado está incorreto. Deve ser um ponto MVSdoGeometry."},
        {"MAPVIEWER-05506","Nível de zoom inválido."},
        {"MAPVIEWER-05507","Não é possível que o nome da camada de mosaicos do mapa seja nulo. "},
        {"MAPVIEWER-05508","A ID de FOI já está a ser utilizada; escolha uma ID nova."},
        {"MAPVIEWER-05509","O nome da camada de FOI baseada no tema já está a ser utilizado; escolha um novo nome."},
        {"MAPVIEWER-05510","Não é possível encontrar a camada de FOI baseada no tema."},
        {"MAPVIEWER-05511","Ocorrência de erro no envio do pedido para o servidor do MapViewer."},
        {"MAPVIEWER-05512","Não foram desenhados pontos suficientes."},
        {"MAPVIEWER-05513","Não é um tipo de linha ou polígono MVSdoGeometry válido."},
        {"MAPVIEWER-05514","É necessário que tenha uma geometria de filtragem quando está no modo só de destaque."},
        {"MAPVIEWER-05516","A chamada remota sincronizada não é suportada durante a utilização da chamada remota não AJAX do Oracle Maps."},
        {"MAPVIEWER-05517","A cadeia de caracteres do pedido é demasiado extensa para a chamada remota não AJAX do Oracle Maps."},
        {"MAPVIEWER-05518","A camada de mosaicos do mapa não foi acrescentada com êxito."},
        {"MAPVIEWER-05519","Falta um ou vários parâmetros ou são inválidos."},
        {"MAPVIEWER-05520","A SRID da geometria é nula."},
        {"MAPVIEWER-05521","Não é possível que a função de Callback seja nula quando o XMLHttp/XMLHttpRequest integrado do navegador está desativado."},
        {"MAPVIEWER-05522","A conversão do sistema de coordenadas do cliente não é suportada."},
        {"MAPVIEWER-05523","Não é possível processar a resposta a partir do servidor do MapViewer."},
        {"MAPVIEWER-05524","O destaque da funcionalidade do tema está desativado para este tema."},
        {"MAPVIEWER-05525","O tema não foi acrescentado a uma instância de MVMapView."},
        {"MAPVIEWER-05526","O mapa não foi inicializado. Tente novamente mais tarde."},
        {"MAPVIEWER-05527","O tipo de dados do parâmetro é incorreto. "},
        {"MAPVIEWER-05528","As camadas de mosaicos do mapa têm definições de níveis de zoom diferentes. Só será acrescentada ao mapa a última camada de mosaicos do mapa acrescentada."},
        {"marqueeZoomHint", "Clique no retângulo para aproximar!"},
        {"panNWInfoTip", "Deslocamento para Noroeste" },
        {"panNInfoTip", "Deslocamento para Norte" },
        {"panNEInfoTip", "Deslocamento para Nordeste" },
        {"panWInfoTip", "Deslocamento para Oeste" },
        {"panEInfoTip", "Deslocamento para Este" },
        {"panSWInfoTip", "Deslocamento para Sudoeste" },
        {"panSInfoTip", "Deslocamento para Sul" },
        {"panSEInfoTip", "Deslocamento para Sudeste" },
        {"panCenterInfoTip", "Posição Inicial" },
        {"sliderBarInfoTip", "Clique para alterar o nível de zoom" },
        {"sliderInfoTip", "Arraste para alterar o nível de zoom" },
        {"zoomInInfoTip", "Aproximar" },
        {"zoomOutInfoTip", "Afastar" },
        {"scaleBarInfoTip", "Ajustar à escala no centro do mapa" },
        {"kilometers" ,"quilómetros"},
        {"miles" ,"milhas"},
        {"meters" ,"metros"},
        {"feet" ,"pés"},
          
        {"delete","Apagar"},
        {"addPoint","Acrescentar Ponto"},
        {"finish","Terminar"},
        {"clear","Limpar"},
       
        {"totalDistance", "Distância Total:"},
        {"km","quilómetros"},
        {"m","metros"},
        {"cm","cm"},
        {"mi","milhas"},
        {"yd","jardas"},
        {"ft","pés"},
        {"clearButton","Botão Limpar"},
        {"redlineTool","Ferramenta de Linha Vermelha"},
        {"distanceTool","Ferramenta de Distância"},
        {"circleTool","Ferramenta de Círculo"},
        {"retangleTool","Ferramenta de Retângulo"},
        {"marqueeZoomTool","Ferramenta de Zoom através de Retângulo"}

      };
}
