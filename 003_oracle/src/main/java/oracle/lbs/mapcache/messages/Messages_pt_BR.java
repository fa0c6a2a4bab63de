/*
 * Supplies Brazilian Portuguese text for the map client's error messages, tooltips, unit labels
 * and tool names. getBundle matches it by the _pt_BR suffix, for language pt with country BR. The
 * candidate chain for that locale is this class, then Messages_pt, then the base bundle name, and
 * each bundle that loads becomes the parent of the one before it.
 */
package oracle.lbs.mapcache.messages;

import java.util.ListResourceBundle;

/**
 * A getString call is answered from this class's own table first. Only a key absent here would be
 * taken from the European Portuguese parent. For example, "zoomInInfoTip" yields "Mais zoom" here,
 * not "Aproximar".
 */
public class Messages_pt_BR extends ListResourceBundle {
/**
 * Supplies the rows from which ListResourceBundle builds its key-to-value map on first use.
 * getBundle normally caches the bundle instance, so repeated lookups reuse that map rather than
 * calling this method again.
 */
@Override
public Object[][] getContents(){
    // The returned rows are the static field itself, so every instance of this class reads the
    // same array.
    return contents;
}

/**
 * The unit labels are abbreviations under both key sets: "miles" and "mi" both give "mi", and
 * "feet" and "ft" both give "pé". Some tooltips and labels differ from the European bundle, such
 * as "panCenterInfoTip" giving "Home" and "clearButton" giving "Botão Remover". Every row pairs a
 * non-null String key with a non-null String value, which ListResourceBundle requires when it
 * builds its map.
 */
static final Object[][] contents = {
        {"MAPVIEWER-05500","Erro interno do Oracle Maps."},
        {"MAPVIEWER-05501","A camada de mosaicos do mapa não foi encontrada. Verifique o nome da camada de mosaicos do mapa e/ou o nome da origem de dados."},
        {"MAPVIEWER-05502","Não é possível obter informações sobre a config. da camada de mosaicos do mapa."},
        {"MAPVIEWER-05503","O ID de FOI não pode ser nulo."},
        {"MAPVIEWER-05504","O URL do servidor de base do MapViewer não está definido."},
        {"MAPVIEWER-05505","O ponto central do mapa especificado está errado. Deveria ser um ponto MVSdoGeometry."},
        {"MAPVIEWER-05506","Nível de zoom inválido."},
        {"MAPVIEWER-05507","O nome da camada de mosaicos do mapa não pode ser nulo. "},
        {"MAPVIEWER-05508","O Id do FOI já foi usado, escolha um Id diferente."},
        {"MAPVIEWER-05509","O nome da camada FOI baseada em tema está usado, escolha um novo nome."},
        {"MAPVIEWER-05510","Não é possível encontrar uma camada FOI baseada em tema."},
        {"MAPVIEWER-05511","Ocorreu um erro durante o envio da solicitação do servidor do MapViewer."},
        {"MAPVIEWER-05512","Não foram extraídos pontos suficientes."},
        {"MAPVIEWER-05513","Não é uma linha ou tipo de polígono MVSdoGeometry válido."},
        {"MAPVIEWER-05514","Só deve ter uma geometria de filtragem quando estiver no modo destacado."},
        {"MAPVIEWER-05516","A chamada remota sincronizada não é suportada durante o uso do non-AJAX de remoção do Oracle Maps."},
        {"MAPVIEWER-05517","A string de solicitação é muito grande para o non-AJAX de remoção do Oracle Maps."},
        {"MAPVIEWER-05518","A camada de mosaicos do mapa não foi adicionada com êxito."},
        {"MAPVIEWER-05519","Um ou mais parâmetros não foram encontrados ou estão inválidos."},
        {"MAPVIEWER-05520","A geometria SRID é nula."},
        {"MAPVIEWER-05521","A função de call back não pode ser nula quando o XMLHttp/XMLHttpRequest interno do browser estiver desativado."},
        {"MAPVIEWER-05522","A conversão do sistema de coordenadas do cliente não é suportada."},
        {"MAPVIEWER-05523","Não é possível processar resposta do servidor do MapViewer."},
        {"MAPVIEWER-05524","O destaque do recurso tema está desativado para este tema."},
        {"MAPVIEWER-05525","O tema não foi adicionado a uma instância do MVMapView."},
        {"MAPVIEWER-05526","O mapa não foi inicializado. Tente novamente mais tarde."},
        {"MAPVIEWER-05527","Tipo de dados do parâmetro incorreto. "},
        {"MAPVIEWER-05528","Camadas de mosaicos do mapa têm diferentes definições do nível de zoom. Só a camada de mosaicos do mapa adicionada posteriormente será adicionada ao mapa."},
        {"marqueeZoomHint", "Clique no retângulo para mais zoom!"},
        {"panNWInfoTip", "Panorama Noroeste" },
        {"panNInfoTip", "Panorama Norte" },
        {"panNEInfoTip", "Panorama Nordeste" },
        {"panWInfoTip", "Panorama Oeste" },
        {"panEInfoTip", "Panorama Leste" },
        {"panSWInfoTip", "Panorama Sudoeste" },
        {"panSInfoTip", "Panorama Sul" },
        {"panSEInfoTip", "Panorama Sudeste" },
        {"panCenterInfoTip", "Home" },
        {"sliderBarInfoTip", "Clique para alterar o nível de zoom" },
        {"sliderInfoTip", "Arraste para alterar o nível de zoom" },
        {"zoomInInfoTip", "Mais zoom" },
        {"zoomOutInfoTip", "Menos zoom" },
        {"scaleBarInfoTip", "Escalonar no centro do mapa" },
        {"kilometers" ,"km"},
        {"miles" ,"mi"},
        {"meters" ,"m"},
        {"feet" ,"pé"},
          
        {"delete","Excluir"},
        {"addPoint","Adicionar Ponto"},
        {"finish","Finalizar"},
        {"clear","Limpar"},
       
        {"totalDistance", "Distância Total:"},
        {"km","km"},
        {"m","m"},
        {"cm","cm"},
        {"mi","mi"},
        {"yd","jd"},
        {"ft","pé"},
        {"clearButton","Botão Remover"},
        {"redlineTool","Ferramenta de Sublinhado Vermelho"},
        {"distanceTool","Ferramenta de Distância"},
        {"circleTool","Ferramenta de Círculo"},
        {"retangleTool","Ferramenta de Retângulo"},
        {"marqueeZoomTool","Ferramenta de Marca de Seleção de Zoom"}

      };
}
